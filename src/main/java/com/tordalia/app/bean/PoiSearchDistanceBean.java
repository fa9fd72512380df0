package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class PoiSearchDistanceBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		
		public List<PoiData> POIArray;

		
	}
	
	/**
	 * Coordinates are doubles and stay 0.0 when never set, while distance is text and isVendor is
	 * an int flag.
	 */
	public static class PoiData {
		public String name;
		public int isVendor;
		public String address;
		public String logoPic;
		public String poiId;
		public String telephone;
		public String category;
		public String categoryName;
		public double latitude;
		public double longitude;
		public String distance;
		public String displayTip;
		public String website;
		public String detail;
	}

}
