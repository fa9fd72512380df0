package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class GetGoodsTypeListBean extends OFBaseBean{
	
	/**
	 * 
	 * {
	"status":"ok",
	"detail":{
		"list":[
			{
		"corpId": "1",
		"sort": "1",
		"name": "直接兑换",
		"createAt": "2016-09-21 10:02:23.0",
		"thirdChannelId": "red_gasstation",		//填充第三方渠道写死red_gasstation
		"createBy": "sysdba",
		"categoryUrl": "common/img/category_CZ.png",
		"imgUrl": "common/img/favicon.png",
		"categoryType": 2,
		"id": "CZ",
		"memo": "记心头"
	}
		]}}*/
		
	/**
	 * {"status":"ok","detail":{"list":[{"corpId":"","sort":"1","name":"HotPromotion","createAt":"2016-10-26 14:04:25.0","thirdChannelId":"","createBy":"auto","status":"1","categoryUrl":"common/img/category_RS6E.png","imgUrl":"","categoryType":1,"id":"1477462148R3YD","memo":""}]}}
	 */
	
	
	public Detail detail;
			
	public class Detail{
		public List<Type> list;
	}
	
	public class Type{
		/**
		 * Sent as a number (1 or 2 in the samples) but kept as text.
		 */
		public String categoryType;
		public String categoryUrl;
		public String corpId;
		/**
		 * Carries a trailing fraction, for example "2016-10-26 14:04:25.0".
		 */
		public String createAt;
		public String createBy;
		public String id;
		public String imgUrl;
		public String memo;
		public String name;
		public String sort;
		/**
		 * Empty in the second sample and a fixed channel value in the first.
		 */
		public String thirdChannelId;
		public String status;
	}

}
