// Stand-in for the Google Places SDK (not served by Maven Central): an area that autocomplete
// results inside of come first (results outside are still returned).
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

interface LocationBias

class RectangularBounds private constructor(val southwest: LatLng, val northeast: LatLng) : LocationBias {
    fun contains(point: LatLng): Boolean = LatLngBounds(southwest, northeast).contains(point)

    companion object {
        @JvmStatic
        fun newInstance(southwest: LatLng, northeast: LatLng) = RectangularBounds(southwest, northeast)

        @JvmStatic
        fun newInstance(bounds: LatLngBounds) = RectangularBounds(bounds.southwest, bounds.northeast)
    }
}
