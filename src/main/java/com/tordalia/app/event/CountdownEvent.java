/*
 * Carries either the time left on the countdown, split into hours, minutes and seconds, or its
 * end. The private constructor means instances come only from get and end, and end sets all three
 * to zero.
 */
package com.tordalia.app.event;

/** Time left on the parking countdown (CountdownService), or its end. */
public class CountdownEvent {
	public final boolean isEnd;
	public final int hour;
	public final int minute;
	public final int second;

	private CountdownEvent(boolean isEnd, int hour, int minute, int second) {
		this.isEnd = isEnd;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	public static CountdownEvent get(int hour, int minute, int second) {
		return new CountdownEvent(false, hour, minute, second);
	}

	public static CountdownEvent end() {
		return new CountdownEvent(true, 0, 0, 0);
	}
}
