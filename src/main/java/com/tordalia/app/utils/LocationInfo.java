/*
 * Plain holder filled by FormatAddressManager.toInfo with the queried coordinates and the geocoded
 * address line, city, province, country and country code; unset strings stay null and unset
 * coordinates 0.
 */
package com.tordalia.app.utils;

/** A position and the address found for it. */
public class LocationInfo {

	/**
	 * The coordinates that were passed to the lookup, not the matched address's own position.
	 */
	private double latitude;
	private double longitude;
	private String address;
	private String city;
	private String province;
	private String country;
	private String countryCode;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}
