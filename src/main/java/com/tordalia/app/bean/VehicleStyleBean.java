/*
 * The styles are in detail.dataList; each has its id and name, and its displacement and
 * transmission type as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

/** Styles of one car model. */
public class VehicleStyleBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<VehicleStyle> dataList;
	}

	public static class VehicleStyle {
		public String styleId;
		public String styleName;
		public String displacement;
		public String transmissionType;
	}
}
