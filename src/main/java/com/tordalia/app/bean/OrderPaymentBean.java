/*
 * Holds one payment order under detail. Every field is a string, fee and goodsAmount included, so
 * amounts must be parsed before arithmetic. The same nineteen fields appear in
 * OrderPaymentListBean.OrderPaymentInfo.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class OrderPaymentBean extends OFBaseBean {
	public Detail detail;
	public static class Detail {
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
