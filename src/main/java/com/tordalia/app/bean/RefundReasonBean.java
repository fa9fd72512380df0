package com.tordalia.app.bean;

/** A refund reason from the "goods.refund.reason" dictionary, and whether the user ticked it. */
public class RefundReasonBean {
	public String desc;
	public boolean isChecked;
}
