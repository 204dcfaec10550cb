package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every constructor parameter has a default, so a User can be built with no arguments.
 */
class User(
    @Json(name = "first_name") var firstName: String = "",
    @Json(name = "last_name") var lastName: String = "",
    var phone: Phone = Phone()
) : Serializable {
    var id: String? = null
    var email: String? = null
    /** Sent only when signing up. */
    var password: String? = null
    /** True when the user opted out of promotional notifications. */
    @Json(name = "optout")
    var isOptout: Boolean = false
    var billing: Billing? = null
    var delivery: Delivery? = null
    var curbside: Curbside? = null
    /** Which call this user came back from (1, 8, 9, 10 or 11, as ServerResponse.type). */
    @Json(name = "server_response")
    var serverResponse: Int = 0

    /**
     * The same list object as delivery.addresses, not a copy; null when delivery or its list is
     * null.
     */
    val savedAddresses: List<Address>?
        get() = delivery?.addresses
}

/**
 * cards holds saved cards; cardType and cardNumberEnding describe the card one order was paid
 * with.
 */
class Billing : Serializable {
    var cards: MutableList<PaymentMethod>? = null
    /** The card an order was paid with: "GooglePay", "ApplePay" or a card brand. */
    @Json(name = "card_type")
    var cardType: String? = null
    @Json(name = "card_number_ending")
    var cardNumberEnding: String? = null
}

class Delivery : Serializable {
    var addresses: MutableList<Address>? = null
    /** The address an order is delivered to. */
    var address: Address? = null
}
