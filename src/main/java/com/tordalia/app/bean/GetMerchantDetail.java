/*
 * Maps one merchant's full record into a flat Detail of strings, covering contacts, service hours
 * and coordinates. It has more fields than GetMerchantDetailBean, which holds the shorter form.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetMerchantDetail extends OFBaseBean {
	
	/**
	 * 
	 *{"status":"ok","detail":{"name":"wj","detailImgs":"Sys/mall/mall_logo.png","contactEmail":"","contactName":"lisi","latitude":"","serviceStart":"12:3","longitude":"","contactPhone":"138000","serviceStop":"12:33","address":"shanghai","telephone":"021-00000000","subcpid":"1231sdf-sadf","id":"8ajvosbz9s8fx","remark":""}}
	 *
	 */
	
	
	public Detail detail;

	public class Detail{
        public String detailImgs;
        public String contactEmail;
        public String contactName;
        public String remark;
        public String contactPhone;
        public String id;
        public String name;
        /**
         * serviceStart and serviceStop are hour:minute text, and the sample shows a single-digit
         * minute, so do not assume two digits.
         */
        public String serviceStop;
        /**
         * Latitude and longitude are text and may be empty, as in the sample, so parse them with a
         * fallback.
         */
        public String latitude;
        public String longitude;
        public String address;
        public String serviceStart;
        public String telephone;
        public String subcpid;
	}
}
