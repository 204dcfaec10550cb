// Stand-in for the Google Maps SDK (not served by Maven Central): a view that shows a map. It
// draws a plain light background and nothing else. The owner forwards its lifecycle, as with the
// real MapView; getMapAsync answers on the main thread, once onCreate has run, with the one
// GoogleMap of this view. onSaveInstanceState / onCreate carry the camera across.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFE8EAED;
    private static final String CAMERA_KEY = "com.google.android.gms.maps.MapView.standInCamera";

    /** Stand-in only: the states that getLifecycleState reports. */
    public static final String INITIALIZED = "INITIALIZED", CREATED = "CREATED", STARTED = "STARTED",
            RESUMED = "RESUMED", DESTROYED = "DESTROYED";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;
    private String state = INITIALIZED;
    private CameraPosition restoredCamera;
    private int lowMemoryCalls;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
    }

    /** Answers on the main thread with this view's GoogleMap, after onCreate (at once if it ran). */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) throw new NullPointerException("callback must not be null.");
        if (state.equals(INITIALIZED)) waiting.add(callback);
        else deliver(callback);
    }

    public void onCreate(Bundle savedInstanceState) {
        MapsInitializer.markInitialized();
        if (savedInstanceState != null) {
            double[] saved = savedInstanceState.getDoubleArray(CAMERA_KEY);
            if (saved != null && saved.length == 5) {
                restoredCamera = new CameraPosition(new LatLng(saved[0], saved[1]),
                        (float) saved[2], (float) saved[3], (float) saved[4]);
                if (map != null) map.restoreCamera(restoredCamera);
            }
        }
        state = CREATED;
        for (OnMapReadyCallback callback : waiting) deliver(callback);
        waiting.clear();
    }

    public void onStart() { state = STARTED; }

    public void onResume() { state = RESUMED; }

    public void onPause() { state = STARTED; }

    public void onStop() { state = CREATED; }

    public void onDestroy() {
        state = DESTROYED;
        waiting.clear();
    }

    public void onLowMemory() { lowMemoryCalls++; }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map != null ? map.getCameraPosition() : restoredCamera;
        if (camera != null) {
            outState.putDoubleArray(CAMERA_KEY, new double[] {camera.target.latitude,
                    camera.target.longitude, camera.zoom, camera.tilt, camera.bearing});
        }
    }

    /** Stand-in only: INITIALIZED, CREATED, STARTED, RESUMED or DESTROYED, from the last lifecycle call. */
    public String getLifecycleState() {
        return state;
    }

    /** Stand-in only: how many times onLowMemory was called. */
    public int getLowMemoryCalls() {
        return lowMemoryCalls;
    }

    private void deliver(OnMapReadyCallback callback) {
        mainHandler.post(() -> {
            if (state.equals(DESTROYED)) return;
            if (map == null) {
                map = new GoogleMap(this);
                if (restoredCamera != null) map.restoreCamera(restoredCamera);
            }
            callback.onMapReady(map);
        });
    }
}
