package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class VehicleRescueDetailBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		/** 1 while a rescue is in progress. */
		public int status;
		public String rescueTime;
	}
}
