package com.zalrofen.models

import com.squareup.moshi.Json
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import java.io.Serializable
import java.util.Locale

/** Ordering for a later time: the days ahead that take orders, and their time ranges. */
class OrderAhead : Serializable {
    @Json(name = "is_curbside_ahead_available")
    var isCurbsideAheadAvailable: Boolean = false
    /** Minutes between placing an order and the earliest time it can be ready. */
    @Json(name = "min_lead_time")
    var minLeadTime: Int = 0
    var days: List<AvailableDay> = emptyList()

    /**
     * A day that has ranges only for other types is dropped.
     */
    fun getAvailableDaysWithTimeRange(type: String): List<AvailableDay> =
        days.filter { it.getRanges(type).isNotEmpty() }
}

/** A date ("yyyy-MM-dd") and, per fulfilment type, its ranges as "HH:mm-HH:mm". */
class AvailableDay : Serializable {
    var date: String = ""
    var pickup: List<String> = emptyList()
    var delivery: List<String> = emptyList()
    var curbside: List<String> = emptyList()

    fun getRanges(type: String): List<String> = when (type) {
        "pickup" -> pickup
        "delivery" -> delivery
        "curbside" -> curbside
        else -> emptyList()
    }

    /** The 15-minute slots of this day, none earlier than minLeadTime minutes from now. */
    fun getTimes(type: String, minLeadTime: Int, now: LocalDateTime = LocalDateTime.now()): List<LocalDateTime> {
        // date must be ISO "yyyy-MM-dd", or parse throws.
        val day = LocalDate.parse(date)
        // Example: now 11:02 with minLeadTime 20 gives 11:22, so the first slot of an 11:00
        // opening is 11:30.
        val earliest = now.plusMinutes(minLeadTime.toLong())
        // Each range must be "HH:mm-HH:mm". Slots of all ranges are joined in order, so
        // overlapping ranges repeat slots.
        return getRanges(type).flatMap { range ->
            val (open, close) = range.split("-").map { LocalTime.parse(it.trim()) }
            // Slots count from open, not from the quarter hour: "11:05-12:00" gives 11:05, 11:20,
            // 11:35, 11:50. A close earlier than open, such as "00:00", gives no slots.
            generateSequence(day.atTime(open)) { it.plusMinutes(SLOT_MINUTES) }
                .takeWhile { !it.isAfter(day.atTime(close)) }
                .filter { !it.isBefore(earliest) }
                .toList()
        }
    }

    /** The first slot of this day as shown in the order options, e.g. "Sat, Dec 13 at 11:15 AM". */
    fun getOrderOptionDeliveryText(type: String, minLeadTime: Int): String? =
        getTimes(type, minLeadTime).firstOrNull()?.format(DateTimeFormatter.ofPattern("EEE, MMM d 'at' h:mm a", Locale.US))

    companion object {
        const val SLOT_MINUTES = 15L
    }
}
