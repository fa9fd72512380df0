/*
 * Maps the current service contract period into one Detail of strings: contract start and end,
 * guarantee length and end, and a type code with a period value.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetCurrentServicePeriodBean extends OFBaseBean{


	/***
	 * {"detail":{
	 * 		"contractEndDate":"2016-09-13",
	 * 		"guaranteePeriod":"",
	 * 		"guaranteeEndDate":"",
	 * 		"servicePeriodType":"-1",	//8 产品是脱辅终端 
		 								//1.12132 类型终端
		 								//1和2 类型的话，显示保修模块，
		 								//服务期状态改成未开通
	 * 		"contractStartDate":"2014-09-14",
	 * 		"servicePeriod":"0"},
	 *      "status":"ok"}
	 */
	
	public Detail detail;
	
	public static class Detail {
		public String contractEndDate;
		public String guaranteePeriod;
		public String guaranteeEndDate;
		/**
		 * Held as text, so a value such as -1 must be matched as a string, not as an int.
		 */
		public String servicePeriodType;
		public String contractStartDate;
		public String servicePeriod;
	}

}
