package com.zalrofen.services.utils

import android.content.Context
import android.text.format.DateFormat
import com.zalrofen.models.Order
import com.zalrofen.models.OrderHistory
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/** An order's progress (Submitted, Accepted, Completed) and its fulfilment time, as the screens show them. */
object OrderUtils {
    private const val PROGRESS_MAX = 100

    fun getProgressbarMax(): Int = PROGRESS_MAX

    fun getProgress(order: Order): Int = progressOf(order.status)

    /**
     * With integer division: Submitted gives 33, Accepted 66 and Completed 100. Any other or null
     * status gives 0.
     */
    private fun progressOf(status: String?): Int = when (status) {
        "Submitted" -> PROGRESS_MAX / 3
        "Accepted" -> PROGRESS_MAX * 2 / 3
        "Completed" -> PROGRESS_MAX
        else -> 0
    }

    fun checkForProgressAndCalendarIcon(order: OrderHistory) {
        // Orders that are not current show no progress.
        order.progress = if (order.isCurrentOrder) progressOf(order.status) else 0
        order.showCalendarIcon = order.isOrderAhead
    }

    fun checkForProgressAndCalendarIcon(order: Order) {
        order.progress = if (order.isCurrentOrder()) getProgress(order) else 0
        order.showCalendarIcon = order.isOrderAhead
    }

    /** When the order is due, or null when the order does not say. */
    fun getFulfillmentTime(order: Order): LocalDateTime? =
        order.fulfillmentTime?.let { runCatching { LocalDateTime.parse(it) }.getOrNull() }

    /** The time of day the order is due, in the device's 12- or 24-hour style, e.g. "11:35 AM". */
    fun getFulfilmentTimeText(context: Context, order: Order): String? =
        getFulfillmentTime(order)?.format(
            DateTimeFormatter.ofPattern(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a", Locale.US)
        )
}
