/*
 * Holds a full-payment cost breakdown under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class PaidInFullBean extends OFBaseBean {
	/*
	 * {"detail":{"lpnoFee":"80","commerInsurance":3971,"allCost":"63365.85",
	 * "purchaseTax":5972.85,"compulInsurance":1180}}
	 */

	public Detail detail;

	/**
	 * All five fields are strings, though the sample shows some as JSON numbers. In that sample
	 * allCost is above the other four's sum of 11203.85, so it is not just their total.
	 */
	public static class Detail {
		public String lpnoFee;
		public String compulInsurance;
		public String commerInsurance;
		public String purchaseTax;
		public String allCost;
	}
}
