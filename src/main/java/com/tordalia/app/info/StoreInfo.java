package com.tordalia.app.info;

/** A store, grouped by city in StoreListAdapter. */
public class StoreInfo {
	public String storeName;
	public String cityId;
	public String cityName;
}
