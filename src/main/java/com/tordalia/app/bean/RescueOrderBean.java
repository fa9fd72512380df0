package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class RescueOrderBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		public String recId;
		public String insuranceCompany;
		public String policyNo;
		public String lpo;
		public String orderStatus;
		/**
		 * All times are strings, and no format is set here, so parse them before comparing.
		 */
		public String createAt;
		public String arriveAt;
		public String cancelAt;
		public String completeAt;
		public String refundAt;
		/**
		 * The money fields orderMoney, refundMoney and emptyingFee are text too.
		 */
		public String orderMoney;
		public String accidentDesc;
		public String transId;
		public String appName;
		public String reporterName;
		public String reporterMobile;
		public String rescueAddress;
		public String destination;
		public String vehicleProduct;
		public String vin;
		public String technicianName;
		public String technicianMobile;
		public String evaluation;
		public String simpleDestination;
		public String applyReason;
		public String rescueName;
		public String brandName;
		public String refundMoney;
		public String seatNum;
		public String caseId;
		public String rescueStatus;
		public String emptyingFee;
		public String invoiceId;
		public String email;
		public String invoiceType;
		public String invoiceHead;
		public String invoiceAddress;
		public String invoiceMobile;
		public String invoiceRecipient;
		public String electronicInvoice;
		/**
		 * Four fixed image slots; an unused one stays null.
		 */
		public String accidentImg1;
		public String accidentImg2;
		public String accidentImg3;
		public String accidentImg4;
	}
}
