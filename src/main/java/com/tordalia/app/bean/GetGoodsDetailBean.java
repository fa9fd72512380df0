package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetGoodsDetailBean extends OFBaseBean {
	/**
	 * "detail": {
		"isSupportAutoRefund": 0,
		"isPickUp": 0,
		"name": "道路救援卡道路救援卡道路救援卡道路救援卡道路救援卡",
		"bookingInfo": "http://localhost:8082/goods-booking-info.jsp",
		"createdAt": "2016-10-08 00:00:00",
		"detailImgs": "common/mall/goodsDetailMorePic.jpg,common/mall/goodsDetailMorePic1.jpg,common/mall/goodsDetailMorePic2.jpg",
		"status": "Y",
		"detail": "免费提供50公里的道路救援或拖车服务，商品有效期1年。使用时需联系客服预约，效期截止前未使用将作废。",
		"code": "RescueCard",
		"points": 5,
		"freight":10,
		"updatedBy": "auto-test",
		"merchantId": "3e2",
		"createdBy": "auto-test",
		"saledCount": 558,
		"listImg": "common/mall/goods_list_picture.jpg",
		"useEndTime": "2116-09-23 00:00:00",
		"categoryId": "QJ",
		"guide": "1. 须在限定告之商户使用\n2. 不重复使用\n3. 过期作废\n4. 不兑现",
		"id": "1",
		"updatedAt": "2016-10-08 00:00:00",
		"goodsType": 1,
		"useBeginTime": "2016-09-23 00:00:00"
		}
	 */
	
	public Detail detail;

	public class Detail{
		/**
		 * Flags and counts are kept as text even though they are sent as numbers, for example 0 or
		 * 558.
		 */
		public String isSupportAutoRefund;
		public String isPickUp;
		public String name;
		public String bookingInfo;
		public String createdAt;
		/**
		 * Comma-separated image paths; split on "," to get each one, three in the sample.
		 */
		public String detailImgs;
		public String status;
		/**
		 * Here detail is the goods description text, not a nested object.
		 */
		public String detail;
		public String code;
		public String points;
		public String freight;
		public String updatedBy;
		public String merchantId;
		public String createdBy;
		public String saledCount;
		public String listImg;
		public String useEndTime;
		public String categoryId;
		/**
		 * Usage guide containing embedded \n line breaks.
		 */
		public String guide;
		public String id;
		/**
		 * The only int field. It is absent from the sample and reads 0 when not sent.
		 */
		public int isOnceOnly;
		public String updatedAt;
		public String goodsType;
		public String useBeginTime;
	}
}
