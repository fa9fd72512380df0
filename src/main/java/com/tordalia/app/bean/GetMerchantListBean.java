/*
 * Maps a merchant list. Each Merchant carries a name, distance, address, image and a nested
 * goodsList of Service entries with their own name, price, id and image.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class GetMerchantListBean extends OFBaseBean {
	/**
	 * {
	"status":"ok",
	"detail":{
		"list":[{
			"goodsList":[{
				"name":"小保养服务",
				"price":"100",
				"id":"xby",
				"listImg":"listImg"
			}],
			"distance":"",
			"name":"商户名称",
			"address":"商户地址",
			"id":"3d2",
			"listImg":"listImg"
		}]
	}}
	 */
	
	public Detail detail;

	public class Detail {
		public List<Merchant> list;
	}
	public class Merchant{
		public String name;
		/**
		 * May be empty in the sample, so treat it as optional text.
		 */
		public String distance;
		public String address;
		public String id;
		public String listImg;
		public List<Service> goodsList;
	}
	public class Service{
		public String name;
		public String price;
		public String id;
		public String listImg;
	}
}
