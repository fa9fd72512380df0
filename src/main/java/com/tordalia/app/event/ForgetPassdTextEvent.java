package com.tordalia.app.event;

/** The account typed on the forgotten-password screen. */
public class ForgetPassdTextEvent {
	private final String text;

	public ForgetPassdTextEvent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
