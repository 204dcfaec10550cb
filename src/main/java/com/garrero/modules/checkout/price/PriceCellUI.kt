package com.garrero.modules.checkout.price

import java.io.Serializable

/** A price row: its label and amount; a "promo" row shows its description when tapped. */
data class PriceCellUI(
    val title: String,
    val amount: Double?,
    val priceCellType: String? = null,
    val description: String? = null
) : Serializable
