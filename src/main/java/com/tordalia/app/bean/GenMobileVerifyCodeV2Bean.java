/*
 * Holds the mobile number returned in detail after a verify code request.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GenMobileVerifyCodeV2Bean extends OFBaseBean {

	/**
	 * 	"status": "ok",
			"detail": {
		"mobile": ""
	}
}
	 */
	
	public DetailBean detail;
	
	public static class DetailBean{
		public String mobile;
	}
}
