package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class RescueItemBean extends OFBaseBean {

	public DetailBean detail;

	public static class DetailBean {
		public List<ListBean> list;

		/**
		 * itemPrice is text, so parse it before adding prices. rescueType is also a string.
		 */
		public static class ListBean {
			public String itemPrice;
			public String recId;
			public String picUrl;
			public String backUrl;
			public String itemDesc;
			public String itemName;
			public String rescueType;
		}
	}
}
