package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class QueryGoodsExchangeStatusBean extends OFBaseBean {

	public Detail detail;

	/**
	 * Not static, so each Detail holds a reference to an enclosing QueryGoodsExchangeStatusBean.
	 */
	public class Detail{
		public int exchangeStatus;
	}
}
