package com.tordalia.oxygen.event;

/**
 * EventBus event without data.
 */
public class UpTaskpointsEvent {
}
