package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class RegisterBean extends OFBaseBean {
	public Detail detail;

	/**
	 * pointsTask sits beside detail on the outer bean, not inside Detail.
	 */
	public PointsTask pointsTask;
	public static class Detail {

		public Register register;
		public String tip;
		public String userId;
		public String objId;
	}
	public static class PointsTask{
		/**
		 * The only numeric field here; name and key are text.
		 */
		public int points;
		public String name;
		public String key;
	}
	public static class Register {
		public String brandId;
		public String brandName;
		public String displacement;
		public String distanceRun;
		public String engineNumber;
		public String fuelType;
		public String idName;
		public String licensePlateNo;
		public String ownerName;
		public String ownerTelephone;
		public String productId;
		public String productName;
		public String transmissionType;
		public String vehicleColor;
		public String vin;
	}

}
