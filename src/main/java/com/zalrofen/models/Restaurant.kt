/*
 * A restaurant as the server sends it: address, hours, order-ahead days, menu display settings and
 * delivery zones. It also holds state and fulfilmentText, which the app sets itself.
 */
package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

class Restaurant : Serializable {
    var id: String? = null
    var name: String? = null
    @Json(name = "locale_name")
    var localeName: String? = null
    var phone: String? = null
    /**
     * Never null: it is an empty Address until JSON fills it.
     */
    var address: Address = Address()
    /** Opening hours per fulfilment type. */
    var fulfillment: Fulfilment? = null
    @Json(name = "order_ahead")
    var orderAhead: OrderAhead? = null
    @Json(name = "display_properties")
    var displayProperties: DisplayProperties = DisplayProperties()
    @Json(name = "delivery_zone_array")
    var deliveryZoneArray: List<DeliveryMapInfo> = emptyList()

    /** Worked out by RestaurantUtils after each load; not sent by the server. */
    var state: RestaurantState = RestaurantState.CLOSED
    var fulfilmentText: String? = null
}

/**
 * Only OPEN counts as available, and a new Restaurant starts CLOSED.
 */
enum class RestaurantState {
    OPEN, CLOSED;

    fun isAvailable(): Boolean = this == OPEN
}

class DisplayProperties : Serializable {
    @Json(name = "menu_disclaimer")
    var menuDisclaimer: String = ""
}
