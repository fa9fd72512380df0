package com.tordalia.app.bean;

import com.tordalia.oxygen.network.OFBaseBean;

public class AppSubmitOrderPaymentBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		/** Id of the payment at the payment system, handed to startPay. */
		public String paymentSystemId;
	}
}
