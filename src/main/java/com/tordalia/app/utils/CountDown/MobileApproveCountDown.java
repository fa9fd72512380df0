package com.tordalia.app.utils.CountDown;

/** Phone verification: its own countdown, shared by the screens of that flow. */
public class MobileApproveCountDown extends BaseCountDown {

	private static final MobileApproveCountDown INSTANCE = new MobileApproveCountDown();

	public static MobileApproveCountDown getInstance() {
		return INSTANCE;
	}
}
