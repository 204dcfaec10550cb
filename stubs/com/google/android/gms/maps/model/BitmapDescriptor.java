// Stand-in for the Google Maps SDK (not served by Maven Central): a marker image, made by
// BitmapDescriptorFactory. It keeps what it was made from, so a test can look at it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** Stand-in only: the bitmap of fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Stand-in only: the resource id of fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }
}
