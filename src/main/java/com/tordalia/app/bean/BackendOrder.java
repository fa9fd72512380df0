package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/** Status of one goods order ("200": used). */
public class BackendOrder extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String status;
	}
}
