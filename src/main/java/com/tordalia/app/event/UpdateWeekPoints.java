package com.tordalia.app.event;

/** Asks the week statistics page to reload. */
public class UpdateWeekPoints {
}
