/*
 * Holds maintenance and repair history as two lists, each grouped by year. Each Maintain or Repair
 * group names its year and holds its own records.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class MaintainListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public  ArrayList<Maintain> maintainList;
		public  ArrayList<Repair> repairList;
	}

	public static class Maintain {
		public String maintainYear;
		public ArrayList<MaintainInfo> maintainListInfo;
	}

	public static class Repair {
		public String repairYear;
		public ArrayList<RepairInfo> repairListInfo;
	}

	/**
	 * Each record repeats its group's year. maintainMile appears only on maintenance records.
	 */
	public static class MaintainInfo {
		public String date;
		public String provide;
		public String maintainYear;
		public String maintainMile;
		public String type;
		public String item;
		public String itemName;
	}

	/**
	 * Repair records have no mileage field and add isReplace, kept as a string.
	 */
	public static class RepairInfo {
		public String date;
		public String provide;
		public String repairYear;
		public String type;
		public String item;
		public String itemName;
		public String isReplace;
	}
}
