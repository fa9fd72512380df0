package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class RepairBean extends OFBaseBean {

	public Detail detail;

	/**
	 * One entry of corpList: an icon, a name and a url.
	 */
	public static class Repair {
		public String icon;
		public String name;
		public String url;

	}

	public static class Detail {
		public List<Repair> corpList;

	}

}
