package com.tordalia.app.event;

/** flag 0: new avatar URL, 1: new background, 2: new nickname; eventValue carries it. */
public class UpdateUserIconOrBackgroundEvent {
	public final int flag;
	public final String eventValue;

	public UpdateUserIconOrBackgroundEvent(int flag, String eventValue) {
		this.flag = flag;
		this.eventValue = eventValue;
	}
}
