// Stand-in for the Google Maps SDK (not served by Maven Central): the map of a MapView. It draws
// nothing; it keeps what is added (markers, circles, polygons), the camera, the UI settings and
// the listeners, so a test can read them back and play a user's taps (the performXxxClick
// methods, stand-in only). As in the real SDK, changing the map off the main thread throws.
// Camera moves (animated too) take effect at once.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObjectOwner;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        /** true when the click is consumed; false lets the map show the info window and centre on the marker. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCircleClickListener {
        void onCircleClick(Circle circle);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface InfoWindowAdapter {
        /** The whole info window, or null to use getInfoContents inside the default frame. */
        View getInfoWindow(Marker marker);

        /** The contents of the default frame, or null for the default contents. */
        View getInfoContents(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final Owner owner = new Owner();
    private int nextId;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraMath.MIN_ZOOM, 0f, 0f);
    private boolean myLocationEnabled;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnCircleClickListener onCircleClickListener;
    private OnPolygonClickListener onPolygonClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    // == Shapes ==

    public Marker addMarker(MarkerOptions options) {
        checkMainThread();
        Marker marker = new Marker("m" + nextId++, options, owner);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        checkMainThread();
        Circle circle = new Circle("c" + nextId++, options, owner);
        circles.add(circle);
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        checkMainThread();
        Polygon polygon = new Polygon("pg" + nextId++, options, owner);
        polygons.add(polygon);
        return polygon;
    }

    /** Removes every marker, circle and polygon. */
    public void clear() {
        checkMainThread();
        for (Marker marker : new ArrayList<>(markers)) marker.remove();
        for (Circle circle : new ArrayList<>(circles)) circle.remove();
        for (Polygon polygon : new ArrayList<>(polygons)) polygon.remove();
    }

    /** Stand-in only: the markers on the map now, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only: the circles on the map now, oldest first. */
    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    /** Stand-in only: the polygons on the map now, oldest first. */
    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    // == Camera ==

    public void moveCamera(CameraUpdate update) {
        checkMainThread();
        applyCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        checkMainThread();
        applyCamera(update);
    }

    /**
     * Unlike the real map, these getters and the listener and my-location setters skip the
     * main-thread check; the real map throws from any other thread.
     */
    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height(), density());
    }

    void restoreCamera(CameraPosition position) {
        camera = position;
    }

    private void applyCamera(CameraUpdate update) {
        if (update == null) throw new NullPointerException("CameraUpdate must not be null.");
        camera = update.op.apply(camera, width(), height(), density());
    }

    // == Settings ==

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** As in the real SDK, enabling it without a location permission throws SecurityException. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !hasLocationPermission()) {
            throw new SecurityException(
                    "my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    // == Listeners ==

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }
    public void setOnCircleClickListener(OnCircleClickListener listener) { onCircleClickListener = listener; }
    public void setOnPolygonClickListener(OnPolygonClickListener listener) { onPolygonClickListener = listener; }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    /** Stand-in only. */
    public OnMarkerClickListener getOnMarkerClickListener() { return onMarkerClickListener; }
    /** Stand-in only. */
    public OnMapClickListener getOnMapClickListener() { return onMapClickListener; }
    /** Stand-in only. */
    public OnCircleClickListener getOnCircleClickListener() { return onCircleClickListener; }
    /** Stand-in only. */
    public OnPolygonClickListener getOnPolygonClickListener() { return onPolygonClickListener; }
    /** Stand-in only. */
    public InfoWindowAdapter getInfoWindowAdapter() { return infoWindowAdapter; }

    /** Stand-in only: a tap on a marker, handled as the real map does. */
    public void performMarkerClick(Marker marker) {
        checkMainThread();
        if (!markers.contains(marker)) return;
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) return;
        marker.showInfoWindow();
        applyCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    /** Stand-in only: a tap on the map away from shapes: closes the info window, tells the listener. */
    public void performMapClick(LatLng point) {
        checkMainThread();
        closeInfoWindow();
        if (onMapClickListener != null) onMapClickListener.onMapClick(point);
    }

    /** Stand-in only: a tap on a circle; only a clickable circle on this map reaches the listener. */
    public void performCircleClick(Circle circle) {
        checkMainThread();
        if (circles.contains(circle) && circle.isClickable() && onCircleClickListener != null) {
            onCircleClickListener.onCircleClick(circle);
        }
    }

    /** Stand-in only: a tap on a polygon; only a clickable polygon on this map reaches the listener. */
    public void performPolygonClick(Polygon polygon) {
        checkMainThread();
        if (polygons.contains(polygon) && polygon.isClickable() && onPolygonClickListener != null) {
            onPolygonClickListener.onPolygonClick(polygon);
        }
    }

    /** Stand-in only: the marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /**
     * Stand-in only: the view the InfoWindowAdapter gave for the open info window (getInfoWindow,
     * else getInfoContents), or null when none is open or the default window is used.
     */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    private void closeInfoWindow() {
        infoWindowMarker = null;
        infoWindowView = null;
    }

    // == Helpers ==

    private boolean hasLocationPermission() {
        Context context = mapView.getContext();
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private DisplayMetrics metrics() {
        return mapView.getResources().getDisplayMetrics();
    }

    /** The map's width in pixels; before layout, the screen's. */
    private int width() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : metrics().widthPixels;
    }

    /** The map's height in pixels; before layout, the screen's. */
    private int height() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : metrics().heightPixels;
    }

    private float density() {
        return metrics().density;
    }

    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    private final class Owner implements MapObjectOwner {
        @Override
        public void remove(Object mapObject) {
            if (mapObject == infoWindowMarker) closeInfoWindow();
            markers.remove(mapObject);
            circles.remove(mapObject);
            polygons.remove(mapObject);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            if (!markers.contains(marker)) return;
            infoWindowMarker = marker;
            View view = null;
            if (infoWindowAdapter != null) {
                view = infoWindowAdapter.getInfoWindow(marker);
                if (view == null) view = infoWindowAdapter.getInfoContents(marker);
            }
            infoWindowView = view;
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) closeInfoWindow();
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }
    }
}
