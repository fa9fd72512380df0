/*
 * Holds the url of a vehicle photo returned in detail.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetVehiclePhotoBean extends OFBaseBean {

	/**
	 * {"status": "ok", "detail": {"fileUrl": "http://files.example/vehicle/2016/02/1f889e3a-e73b-4ef2-829e-41ed7227eefC13.jpg", "fileName": "1f889e3a-e73b-4ef2-829e-41ed7227eefC13.jpg"}}
	 */
	
	public Detail detail;
	
	public static class Detail{
		/**
		 * Only fileUrl is mapped, so other keys in the response, such as fileName, are not kept.
		 */
		public String fileUrl;
	}
}
