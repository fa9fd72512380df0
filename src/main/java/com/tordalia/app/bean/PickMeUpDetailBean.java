/*
 * Holds, under detail, receivedUsre, the from and to coordinates as strings, and a status.
 */
package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

/**
 * 接我服务详情bean
 */
public class PickMeUpDetailBean extends OFBaseBean {
	public Detail detail;
	
	public static class Detail {
		public String receivedUsre;
		public String fromLon;
		public String fromLat;
		public String toLon;
		public String toLat;
		public String status;
	}
}
