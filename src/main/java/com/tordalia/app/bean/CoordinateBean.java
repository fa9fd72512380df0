package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

/** The posted points converted to the requested coordinate system, in the same order. */
public class CoordinateBean extends OFBaseBean {
	public List<Loc> detail;

	public Loc getLoc(int i) {
		return detail.get(i);
	}

	public static class Loc {
		public double latitude;
		public double longitude;

		public Loc(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}
}
