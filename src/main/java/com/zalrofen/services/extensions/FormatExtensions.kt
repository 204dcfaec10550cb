package com.zalrofen.services.extensions

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.text.NumberFormat
import java.util.Locale

/** Money as the app shows it, e.g. "$1,234.50". */
fun Double.convertToCurrency(): String = NumberFormat.getCurrencyInstance(Locale.US).format(this)

/** The time an order or a menu is for, as the API takes it; "ASAP" when no time is chosen. */
fun LocalDateTime?.getCnWhen(): String = this?.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) ?: "ASAP"

/** A chosen time as the order options show it, e.g. "Sat, Dec 13 at 11:15 AM". */
fun LocalDateTime.getDeliveryDate(): String = format(DateTimeFormatter.ofPattern("EEE, MMM d 'at' h:mm a", Locale.US))

/** The date of a time without the time, e.g. "Dec 13", or "Saturday, Dec 13" with the weekday. */
fun getFulfillmentDateWithoutTime(time: LocalDateTime, locale: Locale?, withWeekday: Boolean): String =
    time.format(DateTimeFormatter.ofPattern(if (withWeekday) "EEEE, MMM d" else "MMM d", locale ?: Locale.US))

/** A ten-digit number as "(555) 123-4567"; other numbers stay as they are. */
fun String.getFormattedPhoneNumber(): String {
    // An eleven-digit number starting with 1 loses the 1, so "1 555 123 4567" is formatted like a
    // ten-digit one.
    val digits = filter { it.isDigit() }.let { if (it.length == 11 && it.startsWith("1")) it.substring(1) else it }
    // Any other digit count returns the original string, punctuation and all.
    return if (digits.length == 10) "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}" else this
}

/**
 * A string shorter than four characters comes back whole: "12" stays "12".
 */
fun String.getLastFourFromCardNumber(): String = takeLast(4)

/** The index of the first element matching predicate, or null when none does. */
fun <T> List<T>.indexOfFirstOrNull(predicate: (T) -> Boolean): Int? = indexOfFirst(predicate).takeIf { it >= 0 }
