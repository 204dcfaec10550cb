/*
 * Checks rules of the shared layer against fixed inputs: opening-hour state and ASAP availability,
 * distance sorting, the display formats of prices, times and phone numbers, and sticky-header
 * positions. Every time is passed in explicitly, so no expectation depends on the clock.
 */
package com.zalrofen.services

import com.zalrofen.models.Address
import com.zalrofen.models.Fulfilment
import com.zalrofen.models.OpeningHours
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantState
import com.zalrofen.models.SearchLocation
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.getCnWhen
import com.zalrofen.services.extensions.getDeliveryDate
import com.zalrofen.services.extensions.getFormattedPhoneNumber
import com.zalrofen.services.ui.itemDecorations.StickyHeaderMath
import com.zalrofen.services.utils.RestaurantUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDateTime

/** Rules of the shared layer that the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class SharedRulesTest {

    private fun restaurant(id: String, latitude: Double, longitude: Double, pickup: String? = null) = Restaurant().apply {
        this.id = id
        address = Address().apply { this.latitude = latitude; this.longitude = longitude }
        fulfillment = Fulfilment().apply {
            // Turns "11:00-14:00" into the same open and close times for days 1 to 7. A null
            // pickup stays null, and text without a dash throws, because destructuring a
            // one-element list has no second component.
            this.pickup = pickup?.split("-")?.let { (open, close) -> (1..7).map { OpeningHours(it, open, close) } }
        }
    }

    @Test
    fun restaurantIsOpenOnlyWithinTheHoursOfTheType() {
        val lunch = restaurant("1", 0.0, 0.0, pickup = "11:00-14:00")
        val noon = LocalDateTime.of(2026, 12, 12, 12, 0)
        assertEquals(RestaurantState.OPEN, RestaurantUtils.getRestaurantState(lunch, noon))
        assertEquals(RestaurantState.CLOSED, RestaurantUtils.getRestaurantState(lunch, noon.withHour(15)))
        // At exactly 14:00, the closing time, pickup still counts as available. Delivery is false
        // because the helper sets only pickup hours.
        assertTrue(RestaurantUtils.isAvailableNowForASAP(lunch, "pickup", noon.withHour(14)))
        assertFalse(RestaurantUtils.isAvailableNowForASAP(lunch, "delivery", noon))
        assertFalse(RestaurantUtils.isAvailableNowForASAP(null, "pickup", noon))
    }

    @Test
    fun locationsSortByDistanceAndNeedAnOrigin() {
        val near = restaurant("near", 30.27, -97.74)
        val far = restaurant("far", 30.40, -97.70)
        val unknown = restaurant("unknown", 0.0, 0.0).apply { address = Address() }
        val origin = SearchLocation(isCurrentLocation = true, latitude = 30.26, longitude = -97.74)
        // From the origin, near is 0.01 degrees of latitude away and far about 0.14 of latitude
        // and 0.04 of longitude; a bare Address has no coordinates and sorts last.
        assertEquals(listOf("near", "far", "unknown"), RestaurantUtils.getSortedRestaurantLocations(listOf(unknown, far, near), origin)!!.map { it.id })
        assertNull(RestaurantUtils.getSortedRestaurantLocations(listOf(near), null))
        // A missing origin and an empty list both give null, not an empty list.
        assertNull(RestaurantUtils.getSortedRestaurantLocations(emptyList(), origin))
    }

    @Test
    fun pricesTimesAndPhonesAsShown() {
        assertEquals("$1,234.50", 1234.5.convertToCurrency())
        assertEquals("-$0.75", (-0.75).convertToCurrency())
        val time = LocalDateTime.of(2026, 12, 13, 11, 15)
        assertEquals("ASAP", (null as LocalDateTime?).getCnWhen())
        assertEquals("2026-12-13T11:15:00", time.getCnWhen())
        assertEquals("Sun, Dec 13 at 11:15 AM", time.getDeliveryDate())
        // An 11-digit number with a leading 1 is shown as (area) exchange-line, while the already
        // dashed 555-0100 comes back unchanged.
        assertEquals("(512) 555-0100", "15125550100".getFormattedPhoneNumber())
        assertEquals("555-0100", "555-0100".getFormattedPhoneNumber())
    }

    @Test
    fun stickyHeaderFollowsTheFirstVisibleRowsSection() {
        val headers = setOf(1, 5)
        // findHeaderPosition is given a test that holds only at 1 and 5. The expected results put
        // row 3 under header 1, and row 0, which comes before any header, under none.
        val headerFor = { position: Int -> StickyHeaderMath.findHeaderPosition(position) { it in headers } }
        assertEquals(1, StickyHeaderMath.stickyHeaderPosition(3, true, headerFor))
        assertEquals(5, StickyHeaderMath.stickyHeaderPosition(5, true, headerFor))
        // the disclaimer row first: no sticky header
        assertEquals(StickyHeaderMath.NO_POSITION, StickyHeaderMath.stickyHeaderPosition(0, true, headerFor))
        assertEquals(StickyHeaderMath.NO_POSITION, StickyHeaderMath.stickyHeaderPosition(0, false, headerFor))
        // the next header pushes the sticky one up
        assertEquals(-30, StickyHeaderMath.pushOffset(90, 60))
        assertEquals(0, StickyHeaderMath.pushOffset(90, 120))
    }
}
