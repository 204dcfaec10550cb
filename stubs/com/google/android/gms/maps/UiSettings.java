// Stand-in for the Google Maps SDK (not served by Maven Central): the map's UI flags, kept so a
// test can read them back. Defaults as in the real SDK (everything on but the zoom buttons).
package com.google.android.gms.maps;

/**
 * Flags are only stored and read back; nothing here shows controls or blocks gestures, while the
 * real SDK shows or hides the controls and allows or blocks the gestures.
 */
public final class UiSettings {
    private boolean zoomControlsEnabled = false;
    private boolean compassEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean indoorLevelPickerEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;

    UiSettings() {}

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }

    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public boolean isCompassEnabled() { return compassEnabled; }

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }

    public void setIndoorLevelPickerEnabled(boolean enabled) { indoorLevelPickerEnabled = enabled; }
    public boolean isIndoorLevelPickerEnabled() { return indoorLevelPickerEnabled; }

    public void setMapToolbarEnabled(boolean enabled) { mapToolbarEnabled = enabled; }
    public boolean isMapToolbarEnabled() { return mapToolbarEnabled; }

    public void setScrollGesturesEnabled(boolean enabled) { scrollGesturesEnabled = enabled; }
    public boolean isScrollGesturesEnabled() { return scrollGesturesEnabled; }

    public void setZoomGesturesEnabled(boolean enabled) { zoomGesturesEnabled = enabled; }
    public boolean isZoomGesturesEnabled() { return zoomGesturesEnabled; }

    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
    public boolean isTiltGesturesEnabled() { return tiltGesturesEnabled; }

    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGesturesEnabled; }

    /** Scroll, zoom, tilt and rotate gestures at once. */
    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
    }
}
