package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

/** Service items that can be recorded for a car. */
public class BusinessItem extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<Business> dataList;
	}

	public static class Business {
		public String item;
		public String itemName;
		public String itemPic;
	}
}
