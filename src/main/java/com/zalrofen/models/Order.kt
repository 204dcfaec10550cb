package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * An order as the server returns it. Each money field is null when the response leaves it out.
 */
class Order : Serializable {
    var id: String? = null
    /** "Submitted", "Accepted", "Completed" or "Canceled"; "Unknown" or "" while the payment
     * status is not known. */
    var status: String? = null
    var errors: List<Error>? = null
    var restaurant: Restaurant? = null
    /** "pickup", "curbside", "delivery" or "dine_in". */
    @Json(name = "fulfillment_method")
    var fulfillmentMethod: String? = null
    @Json(name = "is_order_ahead")
    var isOrderAhead: Boolean = false
    /** When the order was placed and when it is due, as ISO local date-times. */
    @Json(name = "created_at")
    var createdAt: String? = null
    @Json(name = "fulfillment_time")
    var fulfillmentTime: String? = null
    var customer: User? = null
    @Json(name = "delivery_instructions")
    var deliveryInstructions: String? = null
    @Json(name = "item_total")
    var itemTotal: Double? = null
    @Json(name = "sales_tax")
    var salesTax: Double? = null
    @Json(name = "delivery_fee")
    var deliveryFee: Double? = null
    var tip: Double? = null
    @Json(name = "total_due")
    var totalDue: Double? = null
    @Json(name = "misc_fee")
    var miscFee: MiscFee? = null
    var discounts: List<Discount>? = null
    var credits: List<Credit>? = null
    /**
     * Empty rather than null when no items come back.
     */
    var items: List<ShoppingCartItem> = emptyList()

    /** Set by OrderUtils.checkForProgressAndCalendarIcon, as on OrderHistory. */
    @Transient
    var progress: Int = 0
    @Transient
    var showCalendarIcon: Boolean = false

    /** An order that is still being worked on. */
    fun isCurrentOrder(): Boolean = status == "Submitted" || status == "Accepted"
}

/**
 * Both values may be null; label names the fee.
 */
class MiscFee(var amount: Double? = null, var label: String? = null) : Serializable

class Discount : Serializable {
    @Json(name = "is_membership")
    var isMembership: Boolean = false
    var name: String? = null
    var description: String? = null
    @Json(name = "promo_code")
    var promoCode: String? = null
    var amount: Double? = null
}

/**
 * A credit applied to the order; any field may be null.
 */
class Credit(var name: String? = null, var description: String? = null, var amount: Double? = null) : Serializable
