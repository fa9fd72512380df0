package com.tordalia.app.event;

/** Asks the main screen to refresh the unread message count. */
public class UpdateMessageEvent {
}
