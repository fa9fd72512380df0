package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class IsExistIncompleteOrderBean extends OFBaseBean {
	public Detail detail;
	/**
	 * orderStatus is a String, so codes such as "-1" are compared as text, not as numbers.
	 */
	public static class Detail{
		//订单ID
		public String recId;
		//订单状态：<br>
		// -1订单不存在<br>
		// 0暂无订单<br>
		// 1订单待支付<br>
		// 2订单待发货<br>
		// 3订单已发货<br>
		// 4订单派送中<br>
		// 5订单已完成<br>
		// 6订单退款中<br>
		// 7订单已退款<br>
		// 8订单已关闭
		public String orderStatus;
	}
}
