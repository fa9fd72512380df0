/*
 * Maps a device's wifi details: device id, password, status, traffic and SSID, all as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetWifiInfoBean extends OFBaseBean {

	/**
	 * {"detail":{"deviceId":"0231900900067","wifiPassword":"********","wifiStatus":"1","wifiOutflow":"0.43M(29M)","wifiSSID":"0231900900067"},"status":"ok"}
	 */
	public Detail detail;
	
	public static class Detail {
		public String deviceId;
		public String wifiPassword;
		public String wifiStatus;
		/**
		 * The sample packs used and total traffic into one string, so it is display text rather
		 * than a number.
		 */
		public String wifiOutflow;
		public String wifiSSID;
	}
}
