// Stand-in for the Google Maps SDK (not served by Maven Central). Stand-in only (no such type in
// the real SDK): how a Marker, Circle or Polygon reaches the GoogleMap that holds it.
package com.google.android.gms.maps.model;

public interface MapObjectOwner {
    void remove(Object mapObject);

    void showInfoWindow(Marker marker);

    void hideInfoWindow(Marker marker);

    boolean isInfoWindowShown(Marker marker);
}
