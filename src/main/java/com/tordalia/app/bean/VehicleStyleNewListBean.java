package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

/** Styles of one car model, for the vehicle edit screen. */
public class VehicleStyleNewListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<StyleInfo> dataList;
	}

	public static class StyleInfo {
		public String styleId;
		public String styleName;
		public String displacement;
		public String transmissionType;
	}
}
