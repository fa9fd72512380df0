package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class SaveInvoiceBean extends OFBaseBean {

	public Detail detail;

	public static class Detail {
		/**
		 * recId is text, so keep it as a string when passing it on.
		 */
		public String recId;
	}

}
