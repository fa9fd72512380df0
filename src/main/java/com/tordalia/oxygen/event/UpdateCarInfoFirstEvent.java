package com.tordalia.oxygen.event;

/**
 * EventBus event after the car list was first loaded; tells whether the default car changed.
 */
public class UpdateCarInfoFirstEvent {

	public boolean isCarHasChange;

	public UpdateCarInfoFirstEvent(boolean isCarHasChange) {
		this.isCarHasChange = isCarHasChange;
	}
}
