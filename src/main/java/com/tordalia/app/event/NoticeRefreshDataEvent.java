package com.tordalia.app.event;

/** Asks the main screen to reload the car list. */
public class NoticeRefreshDataEvent {
}
