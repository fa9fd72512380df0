package com.tordalia.app.utils.CountDown;

/** Phone change verification: its own countdown, shared by the screens of that flow. */
public class MobileChangeApproveCountDown extends BaseCountDown {

	private static final MobileChangeApproveCountDown INSTANCE = new MobileChangeApproveCountDown();

	public static MobileChangeApproveCountDown getInstance() {
		return INSTANCE;
	}
}
