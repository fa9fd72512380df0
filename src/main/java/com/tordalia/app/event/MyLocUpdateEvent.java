/*
 * Carries one device position, fixed at creation through createBy, and a city that may be set
 * afterwards and stays null until then.
 */
package com.tordalia.app.event;

/** A new position of the device, with its city when known. */
public class MyLocUpdateEvent {
	private final double lat;
	private final double lon;
	private String city;

	private MyLocUpdateEvent(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public static MyLocUpdateEvent createBy(double lat, double lon) {
		return new MyLocUpdateEvent(lat, lon);
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// For example, prints MyLocUpdateEvent[31.2,121.5,null] when no city was set.
		return "MyLocUpdateEvent[" + lat + "," + lon + "," + city + "]";
	}
}
