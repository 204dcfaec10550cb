// Stand-in for Google Play services' location settings (not served by Maven Central): the
// device's settings always allow the request; whether a position comes is the provider's matter.
package com.google.android.gms.location;

import com.google.android.gms.tasks.Task;

public final class SettingsClient {
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Task.forResult(new LocationSettingsResponse());
    }
}
