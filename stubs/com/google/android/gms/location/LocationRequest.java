// Stand-in for Google Play services' fused location (not served by Maven Central): the request's
// settings are kept, and one position is delivered whatever they are.
package com.google.android.gms.location;

public final class LocationRequest {
    private long interval;
    private long fastestInterval;
    private int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    /**
     * Any value is kept, while Play services rejects unknown priorities.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
