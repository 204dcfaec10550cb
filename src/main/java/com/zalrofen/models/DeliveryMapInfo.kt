package com.zalrofen.models

import java.io.Serializable

/** A delivery zone: a "radius" circle (miles) or a "polygon" of [lat, lng] points. Read and
 * written through DeliveryMapInfoJsonAdapter. */
class DeliveryMapInfo : Serializable {
    var id: String? = null
    /**
     * radius applies to a "radius" zone and points to a "polygon" one; the other stays null.
     */
    var radius: Double? = null
    var type: String = ""
    var points: List<List<Double>>? = null
    var zipcodes: List<String>? = null
    var errors: List<Error>? = null
}
