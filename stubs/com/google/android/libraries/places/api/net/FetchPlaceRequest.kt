// Stand-in for the Google Places SDK (not served by Maven Central): asks for one place's fields.
package com.google.android.libraries.places.api.net

import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place

class FetchPlaceRequest private constructor(
    val placeId: String,
    val placeFields: List<Place.Field>,
    val sessionToken: AutocompleteSessionToken?
) {
    /**
     * This stub's builder takes no cancellation token, unlike the Places SDK's, which also offers
     * setCancellationToken.
     */
    class Builder internal constructor(private val placeId: String, private val placeFields: List<Place.Field>) {
        private var sessionToken: AutocompleteSessionToken? = null

        fun setSessionToken(sessionToken: AutocompleteSessionToken?): Builder = apply { this.sessionToken = sessionToken }

        fun build() = FetchPlaceRequest(placeId, placeFields.toList(), sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder(placeId: String, placeFields: List<Place.Field>) = Builder(placeId, placeFields)

        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>) = builder(placeId, placeFields).build()
    }
}
