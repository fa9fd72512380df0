/*
 * Holds payment orders under detail.orderList. Each order has the same nineteen string fields as
 * OrderPaymentBean.Detail.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class OrderPaymentListBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public ArrayList<OrderPaymentInfo> orderList;
	}
	
	/**
	 * A separate type from OrderPaymentBean.Detail despite identical fields, so one cannot be
	 * assigned to the other without copying field by field.
	 */
	public static class OrderPaymentInfo{
		public String trade_no;
		public String orderId;
		public String createTime;
		public String goodsNo;
		public String vehicleId;
		public String subject;
		public String sellerEmail;
		public String buyerEmail;
		public String remark;
		public String process;
		public String paymentStatus;
		public String active;
		public String lpno;
		public String fee;
		public String payTarget;
		public String packageId;
		public String serviceContractEndDate;
		public String paymentSystem;
		public String goodsAmount;
	}
}
