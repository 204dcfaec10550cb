package com.zalrofen.services.utils

import org.threeten.bp.LocalTime

object ApplicationUtils {
    /** 0 morning (5:00-11:59), 1 afternoon (12:00-16:59), 2 evening (17:00-21:59), 3 night. */
    fun getTimeOfDay(time: LocalTime = LocalTime.now()): Int = when (time.hour) {
        in 5..11 -> 0
        in 12..16 -> 1
        in 17..21 -> 2
        else -> 3
    }
}
