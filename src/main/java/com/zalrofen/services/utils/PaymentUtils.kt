package com.zalrofen.services.utils

import androidx.annotation.DrawableRes
import com.garrero.R

object PaymentUtils {
    /** The icon of a card brand or wallet ("Visa", "Mastercard", "Amex", "Discover", "GooglePay", "ApplePay"). */
    @DrawableRes
    fun getCardIcon(cardType: String): Int = when (cardType.lowercase()) {
        "visa" -> R.drawable.v_card_visa
        "mastercard" -> R.drawable.v_card_mastercard
        "amex" -> R.drawable.v_card_amex
        "discover" -> R.drawable.v_card_discover
        "googlepay" -> R.drawable.v_card_googlepay
        "applepay" -> R.drawable.v_card_applepay
        else -> R.drawable.v_card_default
    }
}
