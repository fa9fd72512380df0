/*
 * Holds weather under detail: code, icon reference, temperature, location, humidity, pressure,
 * wind and text, every one a string.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class NewWeatherBean extends OFBaseBean {

	public Detail detail;
	public static class Detail {
		public String code;
		public String weatherPng;
		public String temp;
		public String city;
		public String country;
		public String humidity;
		public String pressure;
		public String windSpeed;
		public String windDirection;
        public String text;
	}


}
