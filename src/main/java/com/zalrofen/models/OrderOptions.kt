package com.zalrofen.models

import org.threeten.bp.LocalDateTime
import java.io.Serializable

/** How and when an order is fulfilled; a null selectedTime means as soon as possible. */
data class OrderOptions(
    var selectedDeliveryType: String? = null,
    var selectedTime: LocalDateTime? = null,
    var selectedAddress: Address? = null,
    var curbside: Curbside? = null
) : Serializable
