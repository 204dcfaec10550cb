/*
 * A company with its address and restaurant locations. The function isDeliveryOnly returns the
 * same flag that JSON fills from "is_delivery_only".
 */
package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

class Company : Serializable {
    var id: String? = null
    var name: String? = null
    var address: Address? = null
    var locations: MutableList<Restaurant>? = null

    @Json(name = "is_delivery_only")
    @get:JvmName("isDeliveryOnlyProperty")
    var isDeliveryOnly: Boolean = false

    fun isDeliveryOnly(): Boolean = isDeliveryOnly
}
