package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class SerContactOutOfDateBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		/**
		 * A string flag, so compare its text rather than reading it as a boolean.
		 */
		public String isOut;
	}

}
