// Stand-in for Google Play services' fused location (not served by Maven Central).
package com.google.android.gms.location;

public abstract class LocationCallback {
    /**
     * Lacks onLocationAvailability, which the Play services class has.
     */
    public void onLocationResult(LocationResult result) { }
}
