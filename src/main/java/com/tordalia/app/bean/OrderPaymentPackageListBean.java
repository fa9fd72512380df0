/*
 * Holds payment choices under detail: the purchasable packages and the sellers, plus the payTarget
 * by id and display name.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class OrderPaymentPackageListBean extends OFBaseBean {
	public Detail detail;
	
	public static class Detail {
		public ArrayList<PackageInfo> packageList;
		public ArrayList<SellerInfo> sellerList;
		
		public String payTarget;
		public String payTargetName;
	}
	
	/**
	 * price and servicePeriodAmount are strings, so they must be parsed before any calculation.
	 */
	public static class PackageInfo {
		public String packageId;
		public String packageName;
		public String price;
		public String orderContractEndDate;
		public String servicePeriodAmount;
	}
	
	public static class SellerInfo {
		public String sellerId;
		public String system;
	}
	
	
}
