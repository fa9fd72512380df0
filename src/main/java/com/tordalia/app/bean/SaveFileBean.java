package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class SaveFileBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		/**
		 * The single field; fileUrl stays null when none is set.
		 */
		public String fileUrl;
	}

}
