/*
 * Holds maintenance data under detail: the current mileage and lpno plus a list of Maintain
 * entries. Each entry has the last and the next item lists, the remaining miles and days, and a
 * vendor name.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class MaintainBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String currentMiles;
		public String lpno;
		public ArrayList<Maintain> vehicleList;
	}

	public static class Maintain {
		public LastMaintainItem lastMaintainItem;
		public MaintainItem maintainItem;
		// 保养里程剩余里程数
		public String maintainMilesLeft;
		// 保养天数剩余天数
		public String maintainDaysLeft;
		public String vendorName;
	}
	/**
	 * Has the same two fields as LastMaintainItem but is a separate type, so neither can be
	 * assigned to the other's field.
	 */
	public static class MaintainItem{
		public ArrayList<String> packageDetail;
		public String note;
	}
	public static class LastMaintainItem{
		public ArrayList<String> packageDetail;
		public String note;
	}
}
