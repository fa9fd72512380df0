package com.tordalia.app.event;

/** Edited plate number and name of a car. */
public class UpdateVehicleInfoEvent {
	public final String lpno;
	public final String idName;

	public UpdateVehicleInfoEvent(String lpno, String idName) {
		this.lpno = lpno;
		this.idName = idName;
	}
}
