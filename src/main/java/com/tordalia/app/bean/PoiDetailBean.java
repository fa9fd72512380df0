package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/**
 * Coordinates here are strings, unlike the double latitude and longitude in PoiSearchDistanceBean,
 * so parse them before any map or distance use.
 */
public class PoiDetailBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public String poiId;
		public String categoryId;
		public String categoryName;
		public String licenseNo;
		public String licenseImg;
		public String serviceConsultant;
		public String email;
		public String cityCode;
		public String latitude;
		public String longitude;
		public String addressArea;
		public String website;
		public String zipcode;
		/**
		 * Inside Detail this is a plain String, so the full path reads bean.detail.detail.
		 */
		public String detail;
		public String businessScope;
		public String approveStatus;
		public String telephone;
		public String approveTime;
		public String serviceTimeStart;
		public String serviceTimeEnd;
		public String poi_img2;
		public String poi_img3;
		public String address;
		public String createTime;
		public String logo;
		public String mobilephone;
		public String city;
		public String keywords;
		public String approveName;
		public String telephone2;
		public String displayName;
		public String fax;
		public String poi_img4;
		public String updateTime;
		public String dataFrom;
		public String businessArea;
		public String legalPerson;
		public String approveDesc;
		public String poi_img5;
		public String poiName;
		public String poiImg;
	}

}
