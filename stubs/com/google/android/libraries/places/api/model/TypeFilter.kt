// Stand-in for the Google Places SDK (not served by Maven Central): which kinds of place an
// autocomplete request returns.
package com.google.android.libraries.places.api.model

enum class TypeFilter { ADDRESS, CITIES, ESTABLISHMENT, GEOCODE, REGIONS }
