package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/** A saved card; number, cvc and zip are sent only when a card is added. */
class PaymentMethod : Serializable {
    var id: String? = null
    @Json(name = "card_type")
    var cardType: String? = null
    /**
     * cardNumberEnding is what a saved card shows in place of number.
     */
    @Json(name = "card_number_ending")
    var cardNumberEnding: String? = null
    @Json(name = "exp_date")
    var expDate: String? = null
    var number: String? = null
    var cvc: String? = null
    var zip: String? = null
}
