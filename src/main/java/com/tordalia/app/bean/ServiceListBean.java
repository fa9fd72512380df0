package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class ServiceListBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public List<Business> dataList;
	}

	/**
	 * Not static, so each Business keeps a reference to an enclosing ServiceListBean. Every field
	 * is text, including scores, distance and coordinates, so parse them before comparing.
	 */
	public class Business {
		public String address;
		public String city;
		public String s_photo_url;// 图片url
		public String has_deal;
		public String product_score;// 产品
		public String latitude;
		public String has_coupon;
		public String photo_url;
		public String distance;
		public String longitude;
		public String decoration_grade;
		public String product_grade;
		public String decoration_score;
		public String name;
		public String business_url;
		public String deal_count;
		public String service_score;// 服务
		public String telephone;
		public String coupon_description;
		public String isFav;//是否收藏
		public String fromPoiFlag;//是否第三方内容
		
		//下面大众点评里面自定义字段
		public String has_online_reservation;
		public String coupon_id;
		public String avg_price;
		public String business_id;
		public String online_reservation_url;
		public String photo_count;
		public String review_list_url; 
		public String photo_list_url;
		public String service_grade;
		public String review_count;
		public String avg_rating;
		
	}

}
