package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class RecognizeVin extends OFBaseBean {

	public DetailBean detail;

	/**
	 * Every field is text, including styleYear and engineDisplacement, so parse before comparing
	 * numerically.
	 */
	public static class DetailBean {
		public String brandId;
		public String brandName;
		public String productId;
		public String productName;
		public String transmissionType;
		public String engineDisplacement;
		public String styleYear;
		public String styleId;
		public String styleName;
		public String fuelType;
	}
	
}
