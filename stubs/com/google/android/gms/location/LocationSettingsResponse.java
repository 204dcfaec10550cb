// Stand-in for Google Play services' location settings (not served by Maven Central).
package com.google.android.gms.location;

public final class LocationSettingsResponse { }
