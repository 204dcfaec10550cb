package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/** A row of the order history. */
class OrderHistory : Serializable {
    var id: String? = null
    var status: String? = null
    @Json(name = "restaurant_name")
    var restaurantName: String? = null
    @Json(name = "fulfillment_method")
    var fulfillmentMethod: String? = null
    @Json(name = "created_at")
    var createdAt: String? = null
    @Json(name = "total_due")
    var totalDue: Double? = null
    /**
     * Taken from the server as sent, unlike Order.isCurrentOrder, which works it out from status.
     */
    @Json(name = "is_current_order")
    var isCurrentOrder: Boolean = false
    @Json(name = "is_order_ahead")
    var isOrderAhead: Boolean = false

    /** Set by OrderUtils.checkForProgressAndCalendarIcon for the row: the progress bar's value and
     * the calendar icon of an order placed ahead. */
    @Transient
    var progress: Int = 0
    @Transient
    var showCalendarIcon: Boolean = false
}
