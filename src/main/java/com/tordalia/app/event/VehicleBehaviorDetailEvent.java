package com.tordalia.app.event;

/** Asks the statistics pages to reload driving behaviour; day is a "yyyy-MM-dd" date or null for today. */
public class VehicleBehaviorDetailEvent {
	public final String day;

	public VehicleBehaviorDetailEvent(String day) {
		this.day = day;
	}
}
