// Stand-in for the Google Places SDK (not served by Maven Central): an autocomplete query.
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.LocationBias
import com.google.android.libraries.places.api.model.TypeFilter

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    /** Two-letter country codes (ISO 3166-1 alpha-2); empty = any country. */
    val countries: List<String>,
    val origin: LatLng?,
    val sessionToken: AutocompleteSessionToken?,
    val typeFilter: TypeFilter?,
    val locationBias: LocationBias?
) {
    /**
     * This stub's builder has no setCancellationToken, unlike the Places SDK's builder, so a
     * request here cannot be tied to a cancellation token.
     */
    class Builder internal constructor() {
        private var query: String? = null
        private var countries: List<String> = emptyList()
        private var origin: LatLng? = null
        private var sessionToken: AutocompleteSessionToken? = null
        private var typeFilter: TypeFilter? = null
        private var locationBias: LocationBias? = null

        fun setQuery(query: String?): Builder = apply { this.query = query }

        /** One country; null clears the filter. */
        fun setCountry(country: String?): Builder = apply { countries = listOfNotNull(country) }

        fun setCountries(countries: List<String>): Builder = apply { this.countries = countries.toList() }

        fun setCountries(vararg countries: String): Builder = apply { this.countries = countries.toList() }

        fun setOrigin(origin: LatLng?): Builder = apply { this.origin = origin }

        fun setSessionToken(sessionToken: AutocompleteSessionToken?): Builder = apply { this.sessionToken = sessionToken }

        fun setTypeFilter(typeFilter: TypeFilter?): Builder = apply { this.typeFilter = typeFilter }

        fun setLocationBias(locationBias: LocationBias?): Builder = apply { this.locationBias = locationBias }

        fun build() = FindAutocompletePredictionsRequest(query, countries, origin, sessionToken, typeFilter, locationBias)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()

        @JvmStatic
        fun newInstance(query: String) = builder().setQuery(query).build()
    }
}
