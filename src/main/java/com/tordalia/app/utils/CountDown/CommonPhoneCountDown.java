package com.tordalia.app.utils.CountDown;

/** Phone change of the signed-in user: its own countdown, shared by the screens of that flow. */
public class CommonPhoneCountDown extends BaseCountDown {

	private static final CommonPhoneCountDown INSTANCE = new CommonPhoneCountDown();

	public static CommonPhoneCountDown getInstance() {
		return INSTANCE;
	}
}
