// Stand-in for Google Play services' fused location (play-services-location is not served by
// Maven Central), over Android's own LocationManager; Sift's location collection calls it.
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() { }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient();
    }
}
