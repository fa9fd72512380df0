package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class MyGoodsOrdersBean extends OFBaseBean {

	public Detail detail;
	/**
	 * Detail and Order are non-static inner classes, unlike most beans here.
	 */
	public class Detail {
		public List<Order> list;
	}
	public class Order {
		public String orderId;// 订单Id
		public String subcpId;// 供应商Id
		public String merchantId;// 商家Id
		public String merchantName;// 商家名称
		public String merchantTel;// 商家电话
		public String goodsId;// 商品id
		public String goodsName;// 商品名称
		public String goodsImg;// 商品图片路径
		/**
		 * orderMoney is a String; parse it before summing or comparing amounts.
		 */
		public String orderMoney;// 订单金额
		public String status;// 订单状态
		public String useBeginTime;// 有效期开始时间
		public String useEndTime;// 有效期结束时间
		public String transId;// 交易流水ID
		public String costCode;// 消费码
		public String deliveryMethod;// 配送方式（1：快递运输；0：服务到家；）
		public String expressCompany;// 快递公司名称
		public String expressNumber;// 快递单号
        /**
         * Inverted flag: "0" means auto-refund is supported, and "1" means it is not.
         */
        public String isSupportAutoRefund; //是否支持自动退款，0支持，1不支持
        public String createdAt;//订单创建时间
	}

}
