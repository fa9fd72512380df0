/*
 * Holds one point of interest with every field kept as text, including coordinates, distance and
 * service hours, so readers parse them as they need.
 */
package com.tordalia.app.info;

/** A point of interest shown in the POI lists and on their map. Coordinates are text. */
public class PoiInfo {
	public String poiId;
	public String poiName;
	public String longitude;
	public String latitude;
	public String serviceType;
	public String phone;
	public String address;
	public String serviceTypeDesc;
	public String distance;
	public String logoPath;
	public String isVendor;
	public String serviceStart;
	public String serviceStop;

	/**
	 * Longitude comes before latitude here, the reverse of most position types; because all
	 * thirteen parameters are Strings, a swap still compiles.
	 */
	public PoiInfo(String poiId, String poiName, String longitude, String latitude, String serviceType, String phone, String address, String serviceTypeDesc,
			String distance, String logoPath, String isVendor, String serviceStart, String serviceStop) {
		this.poiId = poiId;
		this.poiName = poiName;
		this.longitude = longitude;
		this.latitude = latitude;
		this.serviceType = serviceType;
		this.phone = phone;
		this.address = address;
		this.serviceTypeDesc = serviceTypeDesc;
		this.distance = distance;
		this.logoPath = logoPath;
		this.isVendor = isVendor;
		this.serviceStart = serviceStart;
		this.serviceStop = serviceStop;
	}
}
