/*
 * A location to search from, built from coordinates, an Address or a Places result. streetAddress
 * and the coordinates are fixed at construction, while address and isSelected can change later.
 */
package com.zalrofen.models

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.Place
import java.io.Serializable

/** A place that locations are sorted by: the device's position or a searched address. */
class SearchLocation(
    val streetAddress: String? = null,
    val isCurrentLocation: Boolean = false,
    val latitude: Double? = null,
    val longitude: Double? = null
) : Serializable {
    var address: Address? = null
    var isSelected: Boolean = false

    constructor(current: Boolean, latitude: Double, longitude: Double) :
        this(null, current, latitude, longitude)

    /**
     * The same as the constructor above, but the coordinates may be null; if either is null,
     * latLng is null.
     */
    constructor(currentLocation: Boolean, lat: Double?, lng: Double?) :
        this(null, currentLocation, lat, lng)

    /**
     * Copies the address's first street line and coordinates, and keeps the Address itself.
     */
    constructor(address: Address, isSelected: Boolean, isCurrentLocation: Boolean) :
        this(address.streetAddress1, isCurrentLocation, address.latitude, address.longitude) {
        this.address = address
        this.isSelected = isSelected
    }

    /**
     * A Places result is neither selected nor the current location.
     */
    constructor(place: Place) : this(Address(place), false, false)

    val latLng: LatLng?
        get() = if (latitude != null && longitude != null) LatLng(latitude, longitude) else null

    val firstLine: String?
        get() = streetAddress
}
