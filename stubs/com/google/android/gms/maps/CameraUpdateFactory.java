// Stand-in for the Google Maps SDK (not served by Maven Central): makes camera moves. Zoom is kept
// within 2..21; bounds are fitted with the stand-in's linear screen mapping (see Projection).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Camera moves are stored as functions of the current camera, map size and density; unlike the
 * real SDK, no factory call checks that MapsInitializer has run, so none throws for that reason.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newLatLng(LatLng latLng) {
        requireNonNull(latLng, "latLng");
        return new CameraUpdate("newLatLng(" + latLng + ")",
                (c, w, h, d) -> new CameraPosition(latLng, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        requireNonNull(latLng, "latLng");
        return new CameraUpdate("newLatLngZoom(" + latLng + ", " + zoom + ")",
                (c, w, h, d) -> new CameraPosition(latLng, CameraMath.clampZoom(zoom), c.tilt, c.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        requireNonNull(cameraPosition, "cameraPosition");
        return new CameraUpdate("newCameraPosition(" + cameraPosition + ")",
                (c, w, h, d) -> new CameraPosition(cameraPosition.target,
                        CameraMath.clampZoom(cameraPosition.zoom), cameraPosition.tilt, cameraPosition.bearing));
    }

    /** Fits bounds into the whole map, less padding pixels on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        requireNonNull(bounds, "bounds");
        return new CameraUpdate("newLatLngBounds(" + bounds + ", " + padding + ")",
                (c, w, h, d) -> fit(bounds, w, h, padding, d));
    }

    /** Fits bounds into a width x height box (less padding) in the middle of the map. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        requireNonNull(bounds, "bounds");
        return new CameraUpdate(
                "newLatLngBounds(" + bounds + ", " + width + ", " + height + ", " + padding + ")",
                (c, w, h, d) -> fit(bounds, width, height, padding, d));
    }

    /** Moves the camera by pixels: positive x to the right (east), positive y down (south). */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate("scrollBy(" + xPixel + ", " + yPixel + ")", (c, w, h, d) -> {
            double ppd = CameraMath.pixelsPerDegree(c.zoom, d);
            LatLng target = new LatLng(c.target.latitude - yPixel / ppd, c.target.longitude + xPixel / ppd);
            return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate("zoomTo(" + zoom + ")",
                (c, w, h, d) -> new CameraPosition(c.target, CameraMath.clampZoom(zoom), c.tilt, c.bearing));
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate("zoomBy(" + amount + ")",
                (c, w, h, d) -> new CameraPosition(c.target, CameraMath.clampZoom(c.zoom + amount), c.tilt, c.bearing));
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        int availableWidth = width - 2 * padding;
        int availableHeight = height - 2 * padding;
        if (availableWidth <= 0 || availableHeight <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) lngSpan += 360.0;
        double zoom = CameraMath.MAX_ZOOM;
        // The fit uses the linear degree scale, so each axis gives zoom
        // log2(pixels*360/(span*256*density)) with no Mercator stretch of latitude, unlike the
        // real SDK; e.g. 1080 px at density 1 over a 90-degree span gives log2(16.875), about
        // 4.08.
        if (lngSpan > 0) zoom = Math.min(zoom, log2(availableWidth * 360.0 / (lngSpan * 256.0 * density)));
        if (latSpan > 0) zoom = Math.min(zoom, log2(availableHeight * 360.0 / (latSpan * 256.0 * density)));
        return new CameraPosition(bounds.getCenter(), CameraMath.clampZoom((float) zoom), 0f, 0f);
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2.0);
    }

    private static void requireNonNull(Object value, String name) {
        if (value == null) throw new NullPointerException(name + " must not be null");
    }
}
