/*
 * Maps the user's picture fields plus a facebookId returned in detail.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetUserPicURLBean  extends OFBaseBean{

	/**
	 * {"status":"ok","detail":{"picUrl":"","picURL":"1412996120431ffc33dd22d780571f98722.png","facebookId":"104035600"}}
	 */
	
	public DetailEntity detail;

	
	public static class DetailEntity {
		/**
		 * picUrl : 
		 * picURL : 1412996120431ffc33dd22d780571f98722.png
		 * facebookId : 104035600
		 */
		public String picUrl;
		/**
		 * picUrl and picURL differ only in case; JSON keys are case-sensitive, so they map to
		 * separate fields.
		 */
		public String picURL;
		public String facebookId;
	}
}
