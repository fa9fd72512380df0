/*
 * Maps reminder settings. Its detail holds attribute entries keyed by service id and attribute
 * name, plus an existsContract flag.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class GetMsgRemindBean extends OFBaseBean {

	/**
	 * { "status": "ok", "detail": { "serviceAttrList": [{ "serviceId":
	 * "zhuceyi", "attributeName": "xuexiang1", "attributeValue": "1234" }],
	 * "existsContract": 1 } }
	 */

	public Detail detail;

	public static class Detail {
		public ArrayList<ServiceAttr> serviceAttrList;
		/**
		 * The sample sends a number, but it is held as a String, so compare it with "1".
		 */
		public String existsContract;
	}

	public static class ServiceAttr {
		public String serviceId;
		public String attributeName;
		public String attributeValue;
	}
}
