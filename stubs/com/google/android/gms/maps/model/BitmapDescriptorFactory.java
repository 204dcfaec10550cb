// Stand-in for the Google Maps SDK (not served by Maven Central): makes marker images. As in the
// real SDK it throws until the Maps SDK is initialised (MapsInitializer.initialize or a MapView's
// onCreate).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import com.google.android.gms.maps.MapsInitializer;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        checkInitialized();
        if (image == null) throw new NullPointerException("image must not be null");
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        checkInitialized();
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor defaultMarker() {
        checkInitialized();
        return new BitmapDescriptor(null, 0);
    }

    private static void checkInitialized() {
        if (!MapsInitializer.isInitialized()) {
            throw new NullPointerException("IBitmapDescriptorFactory is not initialized");
        }
    }
}
