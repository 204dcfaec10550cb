/*
 * Models a postal address, built empty or from a Places result, and formats it into the lines that
 * screens show. The Place constructor fills the fields from the address components, falls back to
 * the place name and sets the coordinates. The formatting getters join only the non-empty parts,
 * so a missing field leaves no stray comma or space.
 */
package com.zalrofen.models

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import java.io.Serializable

/**
 * A postal address: a saved delivery address, a restaurant's address or a Places result.
 * Read and written through AddressJsonAdapter.
 */
class Address() : Serializable {
    var id: String? = null
    var streetAddress1: String = ""
    var streetAddress2: String = ""
    var city: String = ""
    var state: String = ""
    var country: String = ""
    var zip: String = ""
    var latitude: Double? = null
    var longitude: Double? = null
    var isGooglePlace: Boolean = false
    var formattedAddress: String = ""
    var isLastSubmitted: Boolean? = null
    var deliveryInstructions: String? = null
    var errors: List<Error>? = null

    /** A Places result: its components fill the fields; a missing component stays empty. */
    constructor(place: Place) : this() {
        // The street number is put before, and the route after, what streetAddress1 already holds,
        // so component order does not matter: route "Main St" then number "12" gives "12 Main St".
        place.addressComponents?.asList()?.forEach { component ->
            val types = component.types
            // For a component with several types, only the first matching branch applies.
            when {
                "street_number" in types -> streetAddress1 = (component.name + " " + streetAddress1).trim()
                "route" in types -> streetAddress1 = (streetAddress1 + " " + component.name).trim()
                "locality" in types -> city = component.name
                "administrative_area_level_1" in types -> state = component.shortName ?: component.name
                "country" in types -> country = component.shortName ?: component.name
                "postal_code" in types -> zip = component.name
            }
        }
        // With no street components, the place's name becomes the first line.
        if (streetAddress1.isEmpty()) streetAddress1 = place.name.orEmpty()
        latitude = place.latLng?.latitude
        longitude = place.latLng?.longitude
        formattedAddress = place.address.orEmpty()
        isGooglePlace = true
    }

    val latLng: LatLng?
        get() = if (latitude != null && longitude != null) LatLng(latitude!!, longitude!!) else null

    /** True when the address has coordinates, so latLng is non-null. */
    @get:JvmName("isValidAddressProperty")
    val isValidAddress: Boolean
        get() = latLng != null

    fun isValidAddress(): Boolean = isValidAddress

    /**
     * Gives the city, then state and zip joined by a space, with a comma between the two:
     * "Austin", "TX", "" gives "Austin, TX".
     */
    private val cityLine: String
        get() = listOf(city, listOf(state, zip).filter { it.isNotEmpty() }.joinToString(" "))
            .filter { it.isNotEmpty() }.joinToString(", ")

    val savedAddressFormat: String?
        get() = listOf(streetAddress1, streetAddress2, cityLine).filter { it.isNotEmpty() }.joinToString(", ")

    val restaurantDetailAddress: String?
        get() = listOf(streetAddress1, cityLine).filter { it.isNotEmpty() }.joinToString("\n")

    val pickupLine2: String?
        get() = cityLine

    val deliveryLine1: String?
        get() = listOf(streetAddress1, streetAddress2).filter { it.isNotEmpty() }.joinToString(", ")

    val deliveryLine2: String?
        get() = cityLine
}
