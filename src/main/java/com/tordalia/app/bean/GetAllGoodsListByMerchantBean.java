/*
 * Maps a goods list whose detail is a JSON array rather than an object, so detail is a List of
 * Goods with no wrapper.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class GetAllGoodsListByMerchantBean extends OFBaseBean{

	/**
	 * "detail":[{
	"useEndTime": "2116-09-23 00:00:00",
	"price": "10.00",
	"detailImgs": "http://172.16.3.162:81/mall-service//tomcat/webapps/mall-service/upload-files/goods/img/b681f6b3e92da64b7fc2131fdca10e5a.jpg",
	"merchantId": "7afbc216-176e-4a34-9335-0cddb72d3111",
	"listImg": "http://172.16.3.162:81/mall-service//tomcat/webapps/mall-service/upload-files/goods/img/4c5351740f91d8abee04f2d322875120.jpg",
	"id": "7afbc216f9-176e-4a34-9335-0cddb72d3111",
	"name": "20元吴江汽修代金券",
	"useBeginTime": "2016-09-23 00:00:00"
}]}*/
	
	
	public List<Goods> detail;

	/**
	 * Price and the use-window bounds stay text; the sample times use a date-time pattern, so
	 * callers parse them before comparing.
	 */
	public class Goods{
		public String useEndTime;
		public String price;
		public String detailImgs;
		public String merchantId;
		public String listImg;
		public String id;
		public String name;
		public String useBeginTime;
	}
}
