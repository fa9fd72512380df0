/*
 * Holds the id assigned to a newly added point of interest.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GeneralAddPoiInfoBean extends OFBaseBean {

	/**
	 * 	"status": "ok",
	"detail": {
		"poiId": "110bbe0d1c733f450f80abc13676c4d4"
	}
}
	 */
	
	public Detail detail;

	public static class Detail{
		public String poiId;
	}
}
