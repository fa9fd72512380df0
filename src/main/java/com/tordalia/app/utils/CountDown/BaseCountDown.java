package com.tordalia.app.utils.CountDown;

import java.util.Stack;
import java.util.TimerTask;

/**
 * State of one verification-code countdown, kept in a singleton so that it outlives the screen
 * that started it: the running tick task (at most one, pushed by SendValidateButton when a code is
 * sent) and the seconds left. Callers cancel and pop the task and setTime(60) to reset it.
 */
public class BaseCountDown extends Stack<TimerTask> {

	private int time = 60;

	public synchronized int getTime() {
		return time;
	}

	public synchronized void setTime(int time) {
		this.time = time;
	}
}
