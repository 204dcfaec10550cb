// Stand-in for the Google Maps SDK (not served by Maven Central): a camera move, made by
// CameraUpdateFactory and applied by GoogleMap.moveCamera / animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Op {
        /** The camera after the move; width/height are the map's size in pixels. */
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    private final String description;
    final Op op;

    CameraUpdate(String description, Op op) {
        this.description = description;
        this.op = op;
    }

    /** Stand-in only: which factory call made this update, with its arguments. */
    @Override
    public String toString() {
        return description;
    }
}
