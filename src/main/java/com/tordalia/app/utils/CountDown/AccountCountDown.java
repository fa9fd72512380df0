package com.tordalia.app.utils.CountDown;

/** Account (user name) change by phone code: its own countdown, shared by the screens of that flow. */
public class AccountCountDown extends BaseCountDown {

	private static final AccountCountDown INSTANCE = new AccountCountDown();

	public static AccountCountDown getInstance() {
		return INSTANCE;
	}
}
