/*
 * Holds the user's background image value in detail.backgroundImg.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class GetUserBackgroundImgBean extends OFBaseBean {
	/**
	 * { "status": "ok", "detail": { "profileImgBackground": "111111111111" } }
	 */

	public Detail detail;

	public class Detail {
		public String backgroundImg;
	}
}
