package com.tordalia.app.utils.CountDown;

/** Registration: its own countdown, shared by the screens of that flow. */
public class RegisterCountDown extends BaseCountDown {

	private static final RegisterCountDown INSTANCE = new RegisterCountDown();

	public static RegisterCountDown getInstance() {
		return INSTANCE;
	}
}
