/*
 * Maps monthly fuel statistics for one vehicle into a single flat Detail of strings. Several
 * values carry unit or percent text inside the string, so they serve as display text rather than
 * numbers.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class FuelConsumptionBean extends OFBaseBean {
	/**
	 * {"monthFuelCost":"500.00元","fuelPrice":"7.30元/升","sameVehicleFuelConsumption":
	 * "10.00","rapidDecNum":"5","currentMiles":
	 * "10120","comprehensiveFuelConsumption"
	 * :"8.00","monthFuelConsumption":"9.00","turnNum":"5","monthFuel"
	 * :"65.00","monthDuration":"8.00","defeatSameStyleRate":"2%","defeatSameDisplRate"
	 * :"2%","brakeNum":"5","rapidAccNum":"3","monthSpeed":"60.00","monthMile":"400"
	 * }
	 */
	public Detail detail;

	public static class Detail {
		/**
		 * monthFuelCost, fuelPrice and the two defeat rate fields include unit or percent text in
		 * the sample; counts and distances are bare digits but still need parsing.
		 */
		public String monthFuelCost;
		public String fuelPrice;
		public String sameVehicleFuelConsumption;
		public String rapidDecNum;
		public String currentMiles;
		public String comprehensiveFuelConsumption;
		public String monthFuelConsumption;
		public String turnNum;
		public String monthFuel;
		public String monthDuration;
		public String defeatSameStyleRate;
		public String defeatSameDisplRate;
		public String brakeNum;
		public String rapidAccNum;
		public String monthSpeed;
		public String monthMile;
	}
}
