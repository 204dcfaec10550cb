// Stand-in for the Google Maps SDK (not served by Maven Central): told when a MapView's map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
