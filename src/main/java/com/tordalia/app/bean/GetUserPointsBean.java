/*
 * Holds the user's point total, sent as a number but kept as text.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetUserPointsBean extends OFBaseBean {

	/**
	 * { "detail":{ "points":5000 }, "status":"ok" }
	 */

	public Detail detail;

	public static class Detail {
		public String points;
	}

}
