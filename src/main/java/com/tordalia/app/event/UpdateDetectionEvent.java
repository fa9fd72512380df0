package com.tordalia.app.event;

/** Score of a finished vehicle check. */
public class UpdateDetectionEvent {
	public final String scoreValue;

	public UpdateDetectionEvent(String scoreValue) {
		this.scoreValue = scoreValue;
	}
}
