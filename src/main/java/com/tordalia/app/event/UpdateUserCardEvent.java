package com.tordalia.app.event;

/** Asks the "me" page to reload the user's card (points, tasks, picture). */
public class UpdateUserCardEvent {
}
