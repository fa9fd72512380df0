package com.tordalia.app.utils.CountDown;

/** Phone change when only the account has a phone: its own countdown, shared by the screens of that flow. */
public class CommonChangePhoneCountDown extends BaseCountDown {

	private static final CommonChangePhoneCountDown INSTANCE = new CommonChangePhoneCountDown();

	public static CommonChangePhoneCountDown getInstance() {
		return INSTANCE;
	}
}
