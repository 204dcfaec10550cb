/*
 * Holds a curbside vehicle's type and colour, with a separate selected flag for each.
 */
package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

class Vehicle : Serializable {
    @Json(name = "vehicle_type")
    var vehicleType: String? = null
    var color: String? = null
    var isVehicleTypeSelected: Boolean = false
    var isColorSelected: Boolean = false
}
