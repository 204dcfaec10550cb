package com.zalrofen.services.utils

import com.zalrofen.services.extensions.getFormattedPhoneNumber

object PhoneUtils {
    /** A ten-digit number as "(555) 123-4567", as a phone field shows it; null stays null. */
    fun getFormattedPhoneNumber(number: String?): String? = number?.getFormattedPhoneNumber()
}
