package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class CheckeMobileValidatePassBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		/** 1 when the user's mobile number is verified. */
		public int pass;
	}
}
