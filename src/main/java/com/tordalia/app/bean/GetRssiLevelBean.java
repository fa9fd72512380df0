/*
 * Holds a signal level reading, sent as a number but kept here as a string.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetRssiLevelBean extends OFBaseBean {

	/**
	 * {"status":"ok","detail":{"level":3}}
	 */
	public Detail detail;

	public static class Detail {
		/**
		 * 0-5
		 */
		public String level;
	}

}
