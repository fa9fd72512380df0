/*
 * Holds the mobile phone number returned in detail.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetSelectMobilePhoneBean extends OFBaseBean {

	/**
	 * 	"status": "ok",
	"detail": {
		"mobilePhone": ""
	}
}
	 */
	
	public DetailBean detail;

	
	public static class DetailBean{
		public String mobilePhone;
	}
}
