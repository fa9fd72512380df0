package com.tordalia.app.utils.CountDown;

/** Sign-in with a phone code: its own countdown, shared by the screens of that flow. */
public class PhoneCountDown extends BaseCountDown {

	private static final PhoneCountDown INSTANCE = new PhoneCountDown();

	public static PhoneCountDown getInstance() {
		return INSTANCE;
	}
}
