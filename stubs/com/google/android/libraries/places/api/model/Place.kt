// Stand-in for the Google Places SDK (not served by Maven Central): a place as the Places
// replacement in stubs/ answers it, with the fields that the app reads.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(
    val id: String?,
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
    val addressComponents: AddressComponents?,
    val plusCode: String? = null
) {
    enum class Field { ID, NAME, ADDRESS, LAT_LNG, ADDRESS_COMPONENTS, PLUS_CODE }
}

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

class AddressComponent(val name: String, val shortName: String?, val types: List<String>)
