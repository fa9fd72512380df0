package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class ProvinceCityListBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public List<Province> provinceList;
	}
	public static class Province{
		/**
		 * A String, so sorting on it compares text: "10" comes before "9".
		 */
		public String DisplayOrder;
		public String Note;
		public String provinceId;
		public String provinceName;
		public List<City> cityList;
	}
	public static class City{
		public String cityId;
		public String cityName;
	}
}
