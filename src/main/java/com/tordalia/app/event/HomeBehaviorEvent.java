package com.tordalia.app.event;

/** Asks the home page to reload the driving behaviour of the default car. */
public class HomeBehaviorEvent {
}
