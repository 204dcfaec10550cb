package com.zalrofen.models

import java.io.Serializable

/** Opening hours of a restaurant for each fulfilment type ("pickup", "delivery", "curbside"). */
class Fulfilment : Serializable {
    var pickup: List<OpeningHours>? = null
    var delivery: List<OpeningHours>? = null
    var curbside: List<OpeningHours>? = null

    /**
     * An unknown type, or hours the server left out, gives null rather than an empty list.
     */
    fun getHours(type: String): List<OpeningHours>? = when (type) {
        "pickup" -> pickup
        "delivery" -> delivery
        "curbside" -> curbside
        else -> null
    }
}

/** The hours of one day of the week (1 = Monday ... 7 = Sunday), as "HH:mm" times. */
class OpeningHours(var day: Int = 1, var open: String = "", var close: String = "") : Serializable
