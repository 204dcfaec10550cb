// Stand-in for the Google Places SDK (not served by Maven Central): a place as the Places
// replacement in stubs/ answers it (from stubs/places-data.json), with the fields that the app
// reads. A fetched Place carries only the fields that were asked for; the others are null.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(
    val id: String?,
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
    val addressComponents: AddressComponents?,
    val plusCode: String? = null,
    val types: List<Type>? = null
) {
    enum class Field { ID, NAME, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS, PLUS_CODE, TYPES }

    /** Place types, named as in the real SDK; a type string it does not know becomes OTHER. */
    enum class Type {
        /**
         * Only a subset of the SDK's place types is listed; any other type string becomes OTHER.
         */
        ADMINISTRATIVE_AREA_LEVEL_1, ADMINISTRATIVE_AREA_LEVEL_2, ADMINISTRATIVE_AREA_LEVEL_3,
        AIRPORT, BAR, CAFE, COUNTRY, ESTABLISHMENT, FOOD, GEOCODE, INTERSECTION, LOCALITY, LODGING,
        MUSEUM, NEIGHBORHOOD, PARK, POINT_OF_INTEREST, POLITICAL, POSTAL_CODE, PREMISE, RESTAURANT,
        ROUTE, SHOPPING_MALL, STADIUM, STORE, STREET_ADDRESS, STREET_NUMBER, SUBLOCALITY, SUBPREMISE,
        TOURIST_ATTRACTION, UNIVERSITY, OTHER;

        companion object {
            /** "street_address" -> STREET_ADDRESS; unknown -> OTHER. */
            @JvmStatic
            fun fromApiName(name: String): Type =
                values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: OTHER
        }
    }

    override fun toString(): String = "Place{id=$id, name=$name, address=$address, latLng=$latLng}"
}

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

class AddressComponent(val name: String, val shortName: String?, val types: List<String>)
