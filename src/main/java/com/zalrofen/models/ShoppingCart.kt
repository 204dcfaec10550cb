package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Serializable, so every field type it holds must be Serializable as well, or writing a cart
 * throws NotSerializableException.
 */
class ShoppingCart : Serializable {
    var id: String? = null
    @Json(name = "restaurant_id")
    var restaurantId: String? = null
    @Json(name = "is_reorder")
    var isReorder: Boolean = false
    /**
     * Null and empty are different states; a null list is not an empty cart.
     */
    var items: MutableList<ShoppingCartItem>? = null
    /** The time the order is for, as the menu and order calls take it. */
    @Json(name = "cn_when")
    var cnWhen: String? = null
    @Json(name = "fulfillment_method")
    var fulfillmentMethod: String? = null
    @Json(name = "order_options")
    var orderOptions: OrderOptions? = null
    @Json(name = "promo_code")
    var promoCode: String? = null
    var errors: List<Error>? = null
    /** The card the order is paid with. */
    @Json(name = "payment_method")
    var paymentMethod: PaymentMethod? = null
    /** The prices, as the server worked them out when it last validated the cart. */
    @Json(name = "item_total")
    var itemTotal: Double? = null
    @Json(name = "sales_tax")
    var salesTax: Double? = null
    @Json(name = "delivery_fee")
    var deliveryFee: Double? = null
    var tip: Double? = null
    @Json(name = "total_due")
    var totalDue: Double? = null
    /**
     * Null when the server sent no discounts.
     */
    var discounts: List<Discount>? = null
}
