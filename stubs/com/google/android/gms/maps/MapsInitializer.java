// Stand-in for the Google Maps SDK (not served by Maven Central): initialises the SDK, after which
// BitmapDescriptorFactory works (as in the real SDK, where it throws before initialisation).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static volatile boolean initialized;

    private MapsInitializer() {}

    /** Returns 0 (ConnectionResult.SUCCESS), as the real SDK does when Play services are there. */
    public static synchronized int initialize(Context context) {
        if (context == null) throw new NullPointerException("Context is null");
        initialized = true;
        return 0;
    }

    /** Stand-in only: whether initialize ran or a MapView was created. */
    public static boolean isInitialized() {
        return initialized;
    }

    static void markInitialized() {
        initialized = true;
    }
}
