/*
 * Holds a user's point balance, VIP level and the total and finished task numbers, all kept as
 * strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetPointAndTaskNumberBean extends OFBaseBean {

	/**
	 * 	"detail":{
		"taskNumber":"",
		"point":"",
		"vipLevel":""}}
	 */
	
	public Detail detail;

	public static class Detail{
		public String sumTaskNumber;
		public String finishedTaskNumber;
		public String point;
		public String vipLevel;
	}
}
