/*
 * Wraps a response whose detail carries a single switch value, kept as text rather than a number.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class DrivingRecordSwitchBean extends OFBaseBean{

	public Detail detail;
	/**
	 * {"status":"ok",
	 * "detail":{
	 * 		"switchVal":"1"
	 * 		}
	 * }
	 */
	
	public static class Detail{
		public String switchVal;	//1开启  0关闭
	}
}
