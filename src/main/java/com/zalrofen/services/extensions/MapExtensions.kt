package com.zalrofen.services.extensions

import android.content.Context
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin

/** Mean Earth radius, in meters. */
private const val EARTH_RADIUS_METERS = 6_371_008.8
const val METERS_PER_MILE = 1609.344

/**
 * Share of the screen height that the restaurant info screen's collapsed sliding panel covers at
 * the bottom (RestaurantInfoFragment sizes it at 37% of the screen).
 */
private const val BOTTOM_PANEL_SHARE = 0.37

fun Double.convertMilesToMeters(): Double = this * METERS_PER_MILE

/** The box around the circle (center and radius in meters); null while it has no center. */
fun CircleOptions.getLatLngBounds(): LatLngBounds? = circleBounds(center, radius)

/** The box around the circle (center and radius in meters); null while it has no center. */
fun Circle.getLatLngBounds(): LatLngBounds? = circleBounds(center, radius)

private fun circleBounds(center: LatLng?, radiusMeters: Double): LatLngBounds? {
    center ?: return null
    // e.g. 1 mile (1609.344 m) gives about 0.000253 radians.
    val angle = radiusMeters.coerceAtLeast(0.0) / EARTH_RADIUS_METERS // radians of arc
    val lat = Math.toRadians(center.latitude)
    val south = Math.toDegrees(lat - angle)
    val north = Math.toDegrees(lat + angle)
    // a circle that reaches a pole spans every longitude
    if (south <= -90.0 || north >= 90.0 || sin(angle) >= cos(lat)) {
        return LatLngBounds(LatLng(south.coerceAtLeast(-90.0), -180.0), LatLng(north.coerceAtMost(90.0), 180.0))
    }
    // The longitude half-width grows with latitude as 1/cos(lat); at 60° it is about twice the
    // latitude half-height.
    val lngDelta = Math.toDegrees(asin(sin(angle) / cos(lat)))
    // LatLng wraps longitudes past 180, and LatLngBounds then crosses the 180th meridian
    return LatLngBounds(
        LatLng(south, center.longitude - lngDelta),
        LatLng(north, center.longitude + lngDelta)
    )
}

/**
 * Centers the camera on latLng (keeping the zoom), then moves the camera down so latLng sits in
 * the middle of the part of the screen above the bottom sliding panel, instead of under it.
 */
fun GoogleMap.moveMapBy(context: Context, latLng: LatLng) {
    val screenHeight = context.resources.displayMetrics.heightPixels
    // e.g. a 2000 px screen leaves 1260 px above the panel, whose middle is 630 px from the top.
    val visibleCenterY = screenHeight * (1 - BOTTOM_PANEL_SHARE) / 2
    moveCamera(CameraUpdateFactory.newLatLng(latLng))
    // Must follow the centering move, since it is relative to it; with 2000 px the camera moves
    // down 1000 - 630 = 370 px, so latLng shows higher on screen.
    moveCamera(CameraUpdateFactory.scrollBy(0f, (screenHeight / 2.0 - visibleCenterY).toFloat()))
}
