package com.tordalia.app.event;

/** An order's invoice/evaluation state changed ("1": invoice requested). */
public class UpdateEvaluationEvent {
	public final String status;

	public UpdateEvaluationEvent(String status) {
		this.status = status;
	}
}
