// Stand-in for Google Play services' fused location (play-services-location is not served by
// Maven Central): positions come from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.Collections;

public class FusedLocationProviderClient {
    private final LocationManager manager;

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known position of the enabled providers, or null. */
    public Task<Location> getLastLocation() {
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
            }
        } catch (SecurityException e) {
            return Task.forException(e);
        }
        return Task.forResult(newest);
    }

    /** Hands the last known position to callback, once. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // Posts the last known position once and ignores request. Play services keeps delivering
        // updates until they are removed.
        Location location = getLastLocation().getResult();
        if (location != null) {
            new Handler(looper == null ? Looper.getMainLooper() : looper)
                    .post(() -> callback.onLocationResult(new LocationResult(Collections.singletonList(location))));
        }
        return Task.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return Task.forResult(null);
    }
}
