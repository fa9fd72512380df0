package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class PositionBean extends OFBaseBean {

	public Detail detail;

	public static class Detail{
		/**
		 * Both are strings, and Double.parseDouble throws on null or non-numeric text.
		 */
		public String latitude;
		public String longitude;
	}
	
}
