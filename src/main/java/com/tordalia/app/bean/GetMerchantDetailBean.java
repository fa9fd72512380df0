/*
 * Maps a merchant's short record: location, address, phone, images, name and id, all as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetMerchantDetailBean extends OFBaseBean {
	
	/**
	 * {
	"status":"ok",
	"detail":{
		"detailImgs":"img_04b0ab5eb41816ed605e9d7c5b6cc149-36.jpg:admin,img_b02803d5192c4e21b2865aedcc51b378-36.jpg:admin",
		"latitude":"30.3110",
		"longitude":"120.0929",
		"id":"3e2",
		"name":"商户名称",
		"address":"商户地址",
		"telephone":"00000000"
	}}
	 */
	
	
	public Detail detail;

	public class Detail{
		public String latitude;
		public String address;
		public String telephone;
		public String longitude;
		/**
		 * Packs several image entries into one string; in the sample they are comma separated and
		 * each ends with a colon suffix.
		 */
		public String detailImgs;
		public String name;
		public String id;
	}
}
