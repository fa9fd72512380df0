package com.tordalia.app.event;

/** Asks the day statistics page to reload. */
public class UpdateDataPoints {
}
