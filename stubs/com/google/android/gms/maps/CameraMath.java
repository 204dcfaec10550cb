// Stand-in for the Google Maps SDK (not served by Maven Central). Stand-in only: the plain linear
// screen mapping the stand-in uses for the camera and Projection. At zoom z the world is
// 256dp * 2^z wide, as in the real SDK, and a degree of latitude gets as many pixels as a degree
// of longitude (no Mercator stretch).
package com.google.android.gms.maps;

final class CameraMath {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private CameraMath() {}

    static double pixelsPerDegree(float zoom, float density) {
        return 256.0 * density * Math.pow(2.0, zoom) / 360.0;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** lng minus fromLng, taken the short way round, in [-180, 180). */
    static double longitudeDelta(double lng, double fromLng) {
        return ((lng - fromLng + 540.0) % 360.0) - 180.0;
    }
}
