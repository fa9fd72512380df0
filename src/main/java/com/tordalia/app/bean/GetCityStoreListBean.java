/*
 * Maps a two-level store directory. Its detail holds cityList, and each City has an id, a name and
 * its own storeList of contact entries.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

import java.util.ArrayList;

public class GetCityStoreListBean extends OFBaseBean {

	/**
	 * {
	"status":"ok",
	"detail":{
		"cityList":[{
			"storeList":[{
				"rescuePhone":"132XXXXXXXX",
				"salePhone":"132XXXXXXXX",
				"servicePhone":"123456",
				"storeId":"123",
				"storeName":"营业部1"
			},
			"cityId":"110",
			"cityName":"北京"
		}]
	}}
	 */
	
	public Detail detail;

	public static class Detail {
		/**
		 * Declared as ArrayList rather than List, so callers get the concrete type without
		 * casting.
		 */
		public ArrayList<City> cityList;
	}
	
	public static class City{
		public String cityId;
		public String cityName;
		public ArrayList<Store> storeList;
	}
	public static class Store{
		public String storeName;
		public String storeId;
		public String salePhone;
		public String servicePhone;
		public String rescuePhone;
	}

}
