package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.List;

public class FuelTypeByCountryBean extends OFBaseBean{

	/**
	 * 	"status": "ok",
	"detail": {
		"countryName": "China",
		"fuelTypeList": [{
			"fuelTypeName": "92#",
			"fuelType": "1"
		}, {
			"fuelTypeName": "95#",
			"fuelType": "2"
		}, {
			"fuelTypeName": "98#",
			"fuelType": "3"
		}, {
			"fuelTypeName": "0#",
			"fuelType": "4"
		}]
	}
}
	 */
	
	public Detail detail;

	public static class Detail{
		public String countryName;
		public List<FuelType> fuelTypeList;
	}
	
	public static class FuelType{
		public String fuelTypeName;
		/**
		 * A code kept as text; in the sample "1" goes with "92#". Show fuelTypeName to users.
		 */
		public String fuelType;
	}
}
