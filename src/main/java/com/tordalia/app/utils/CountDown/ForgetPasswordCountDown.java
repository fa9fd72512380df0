package com.tordalia.app.utils.CountDown;

/** Forgotten password: its own countdown, shared by the screens of that flow. */
public class ForgetPasswordCountDown extends BaseCountDown {

	private static final ForgetPasswordCountDown INSTANCE = new ForgetPasswordCountDown();

	public static ForgetPasswordCountDown getInstance() {
		return INSTANCE;
	}
}
