/*
 * Holds grid entries under detail.dataList, each with an image URL, name, recdId and categoryId as
 * strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class POIGridViewBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public ArrayList<PoiGridData> dataList;
	}

	public static class PoiGridData {
		public String imageURL;
		public String name;
		public String recdId;
		public String categoryId;
	}
}
