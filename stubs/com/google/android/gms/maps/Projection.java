// Stand-in for the Google Maps SDK (not served by Maven Central): screen pixels <-> LatLng for the
// camera at the time GoogleMap.getProjection was called. A plain linear mapping: the camera target
// is the middle of the map, and one degree (of latitude or longitude) is 256dp * 2^zoom / 360
// pixels; north is up.
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double pixelsPerDegree;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.pixelsPerDegree = CameraMath.pixelsPerDegree(camera.zoom, density);
    }

    public Point toScreenLocation(LatLng location) {
        // Tilt and bearing are ignored here; the real Projection follows both.
        double dx = CameraMath.longitudeDelta(location.longitude, camera.target.longitude) * pixelsPerDegree;
        double dy = (location.latitude - camera.target.latitude) * pixelsPerDegree;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 - dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double lng = camera.target.longitude + (point.x - width / 2.0) / pixelsPerDegree;
        double lat = camera.target.latitude - (point.y - height / 2.0) / pixelsPerDegree;
        return new LatLng(lat, lng);
    }
}
