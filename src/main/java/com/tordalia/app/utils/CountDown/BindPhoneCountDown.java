package com.tordalia.app.utils.CountDown;

/** Binding a phone to a third-party sign-in: its own countdown, shared by the screens of that flow. */
public class BindPhoneCountDown extends BaseCountDown {

	private static final BindPhoneCountDown INSTANCE = new BindPhoneCountDown();

	public static BindPhoneCountDown getInstance() {
		return INSTANCE;
	}
}
