/*
 * Groups a car's properties into basic, sales and insurance parts under detail. Every value is
 * kept as a String, including dates, numbers such as premium and displayDistance, and flags such
 * as payByLoan, so any conversion is left to the code that reads them. A part absent from the
 * reply stays null.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/** A car's properties; dates are "yyyy-MM-dd". The edit screens read them back from JSON by name. */
public class VehiclePropertyBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public BasicProperty basicProperty;
		public SalesProperty salesProperty;
		public InsurProperty insurProperty;
	}

	/**
	 * Brand, product, style and fuel type each come as an id field paired with a name field.
	 */
	public static class BasicProperty {
		public String vehicleId;
		public String brandId;
		public String brandName;
		public String productId;
		public String productName;
		public String styleId;
		public String styleName;
		public String licensePlateNo;
		public String idName;
		public String engineDisplacement;
		public String color;
		public String transmissionType;
		public String fuelType;
		public String fuelTypeName;
		public String emissionStd;
		public String produceTime;
		public String vehicleType;
		public String ownerName;
		public String ownerTelephone;
		public String registTime;
		public String vehicleAuditTime;
		public String registAgency;
		public String displayDistance;
		public String serviceType;
		public String vin;
		public String engineNumber;
	}

	public static class SalesProperty {
		public String payByLoan;
		public String saleContractNo;
		public String saleTime;
		public String salerPhone;
		public String salerStaff;
		public String salerStaffPhone;
		public String salerVendor;
	}

	/**
	 * startTime and dueTime are dates in the same "yyyy-MM-dd" form as the other properties.
	 */
	public static class InsurProperty {
		public String insuranceVendor;
		public String policyNo;
		public String premium;
		public String startTime;
		public String dueTime;
		public String vendorPhone;
		public String serviceStaff;
		public String serviceStaffPhone;
		public String policyDetail;
		public String note;
	}
}
