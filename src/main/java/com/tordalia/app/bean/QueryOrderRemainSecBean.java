package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class QueryOrderRemainSecBean extends OFBaseBean {

	/**
	 * pkId sits on the outer bean, not inside detail.
	 */
	public String pkId;
	public DetailBean detail;

	public static class DetailBean {
		public String orderCloseTime;
		public long queryOrderRemainSec;
	}
}
