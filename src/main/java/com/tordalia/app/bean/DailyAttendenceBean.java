/*
 * Holds the parsed result of a daily sign-in call. Its detail carries a label plus the points for
 * today and for tomorrow.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class DailyAttendenceBean extends OFBaseBean{

	/**
	 * {"status":"ok","detail":{"name":"Signed in today","points":1,"tomorrowPoints":1}}
	 */
	public Detail detail;
	
	
	public static class Detail{
		/** Signed in today */
		public String name;
		public int points;
		public int tomorrowPoints;
	}
}
