/*
 * Carries cities indexed by letter: letterList holds entries that each pair a letter with its
 * cities, and currentCity is a single CityInfo. Every class is Serializable, so a whole Detail,
 * nested lists included, can be serialized.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/** Cities grouped by first letter, and the city at the requested position. */
public class CityTreeByCurrentCityBean extends OFBaseBean {
	public Detail detail;

	public static class Detail implements Serializable {
		public CityInfo currentCity;
		public ArrayList<ProvinceInfo> letterList;
	}

	public static class ProvinceInfo implements Serializable {
		public String letter;
		public ArrayList<CityInfo> cityList;
	}

	/**
	 * The search adapter shows only cityName; cityId and provinceId identify the city.
	 */
	public static class CityInfo implements Serializable {
		public String cityId;
		public String cityName;
		public String provinceId;
	}
}
