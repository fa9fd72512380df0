package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class OrderDetailBean extends OFBaseBean {

	public Detail detail;
	
	/**
	 * Non-static inner class; creating one needs an enclosing OrderDetailBean instance.
	 */
	public class Detail {
		public String id;//订单ID
		public String merchantId;//商家ID
		public String merchantName;//商家名称
		public String merchantTel;//商家电话
		public String merchantAddress;//商家地址
		public String goodsId;//商品ID
		public String goodsName;//商品名称
		public String goodsImg;//商品图片
		public String orderMoney;//订单金额
		public String status;//订单状态
		public String statusMsg;//订单状态信息
		public String useBeginTime;//有效期开始时间
		public String useEndTime;//有效期结束时间
		public String costCode;//消费码
		public String memo;//服务说明
		public String buyerTel;//用户手机
		public String subcpId;//服务商ID
		/**
		 * Coordinates are Strings; parse them before placing the merchant on a map.
		 */
		public String longitude;//经度
		public String latitude;//纬度
		public String recipientsName;//收件人名字
		public String recipientsPhone;//收件人手机号
		public String deliveryMethod;//配送方式
		public String expressCompany;//物流
		public String expressNumber;//物流单号
		public String transId;//支付单号
		public String msg;//快递信息
		public String payAt;//支付时间
        public String deliveryAddress;//配送地址
        /**
         * Inverted flag: "0" means auto-refund is supported, and "1" means it is not.
         */
        public String isSupportAutoRefund; //是否支持自动退款，0支持，1不支持
	}
}
