// Stand-in for play-services-location LocationRequest: the wanted accuracy and update interval.
package com.google.android.gms.location;

/**
 * Setters skip the library's priority and interval checks.
 */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_LOW_POWER = 104;
    int priority = PRIORITY_LOW_POWER;
    long interval = 3600000;

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }
}
