package com.tordalia.app.bean;

/** A use of an app function, posted as JSON by addFunctionClick. */
public class StatisticsEventBean {
	private String funcCategory;
	private String funcCode;
	private String funcName;
	private String appname;

	public void setFuncCategory(String funcCategory) {
		this.funcCategory = funcCategory;
	}

	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}
}
