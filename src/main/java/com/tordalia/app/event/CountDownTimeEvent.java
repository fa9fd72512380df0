package com.tordalia.app.event;

/** Posted by NotificationService when the countdown's time is up. */
public class CountDownTimeEvent {
}
