package com.zalrofen.services.utils

import android.content.Context
import android.location.Location
import com.garrero.R
import com.zalrofen.models.OpeningHours
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantState
import com.zalrofen.models.SearchLocation
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/** Rules about restaurants: whether they are open, and which is closest. */
object RestaurantUtils {
    private val fulfilmentTypes = listOf("pickup", "delivery", "curbside")
    /**
     * Locale.US gives times like "9:00 PM" on every device.
     */
    private val timeFormat = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

    /** Open when any fulfilment type is open now. */
    fun getRestaurantState(restaurant: Restaurant, now: LocalDateTime = LocalDateTime.now()): RestaurantState =
        if (fulfilmentTypes.any { isOpen(restaurant, it, now) }) RestaurantState.OPEN else RestaurantState.CLOSED

    /** Whether an order of that type ("pickup", "delivery", "curbside") can be made for now. */
    fun isAvailableNowForASAP(restaurant: Restaurant?, fulfillmentType: String, now: LocalDateTime = LocalDateTime.now()): Boolean =
        restaurant != null && isOpen(restaurant, fulfillmentType, now)

    /** "Open until 9:00 PM", "Opens at 11:00 AM" or "Closed today", from the pickup hours. */
    fun getFulfilmentTextForDetailsAPI(context: Context, restaurant: Restaurant, now: LocalDateTime = LocalDateTime.now()): String? {
        // When there are no pickup hours for today, the result is "Closed today".
        val today = todaysHours(restaurant, "pickup", now) ?: return context.getString(R.string.closed_today)
        // The hours must be ISO times such as "09:00" or "21:30:00". Other text makes
        // LocalTime.parse throw.
        val open = LocalTime.parse(today.open)
        val close = LocalTime.parse(today.close)
        return when {
            isOpen(restaurant, "pickup", now) -> context.getString(R.string.open_until, close.format(timeFormat))
            // After closing time the text is also "Closed today".
            now.toLocalTime().isBefore(open) -> context.getString(R.string.opens_at, open.format(timeFormat))
            else -> context.getString(R.string.closed_today)
        }
    }

    /**
     * The locations sorted by distance from origin, closest first; null when there are no
     * locations or no origin with coordinates.
     */
    fun getSortedRestaurantLocations(locations: List<Restaurant>?, origin: SearchLocation?): MutableList<Restaurant>? {
        val from = origin?.latLng ?: return null
        if (locations.isNullOrEmpty()) return null
        // Restaurants without coordinates sort last. sortedBy is stable, so equal distances keep
        // their input order.
        return locations.sortedBy { restaurant ->
            restaurant.address.latLng?.let { to ->
                val result = FloatArray(1)
                // The distance is in metres, measured on the WGS84 ellipsoid.
                Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
                result[0]
            } ?: Float.MAX_VALUE
        }.toMutableList()
    }

    private fun todaysHours(restaurant: Restaurant, type: String, now: LocalDateTime): OpeningHours? =
        restaurant.fulfillment?.getHours(type)?.firstOrNull { it.day == now.dayOfWeek.value }

    private fun isOpen(restaurant: Restaurant, type: String, now: LocalDateTime): Boolean {
        val hours = todaysHours(restaurant, type, now) ?: return false
        val time = now.toLocalTime()
        // Both ends count as open: with hours 11:00 to 21:00, 21:00 is open and 21:00:01 is not.
        return !time.isBefore(LocalTime.parse(hours.open)) && !time.isAfter(LocalTime.parse(hours.close))
    }
}
