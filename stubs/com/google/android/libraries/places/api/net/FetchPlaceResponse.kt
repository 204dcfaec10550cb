// Stand-in for the Google Places SDK (not served by Maven Central): the fetched place.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.Place

class FetchPlaceResponse private constructor(val place: Place) {
    companion object {
        @JvmStatic
        fun newInstance(place: Place) = FetchPlaceResponse(place)
    }
}
