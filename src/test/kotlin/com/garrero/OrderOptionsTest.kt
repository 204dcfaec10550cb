/*
 * Drives the order options dialog through Robolectric against a stub ordering server, checking
 * what it draws and what it writes into the cart held by MemoryStorage. Each test seeds a location
 * and launches MainActivity, then reaches the dialog either from Home's start button or by
 * navigating straight to it with openOptions. The MainActivity extensions read and tap views
 * inside the dialog's own view, so they work only while that dialog is a current screen. The last
 * test calls the slot helpers on AvailableDay and OrderAhead directly, without any UI.
 */
package com.garrero

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garrero.modules.home.HomeFragment
import com.garrero.modules.locationSearchDialog.LocationSearchDialogFragment
import com.garrero.modules.main.MainActivity
import com.garrero.modules.mainViewPager.MainViewPagerFragment
import com.garrero.modules.navBarMenu.savedAddresses.addAddress.ConfirmAddressDialogFragment
import com.garrero.modules.orderOptionDialog.OrderOptionDialogFragment
import com.garrero.stubs.server.OrderingApiServer
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.AvailableDay
import com.zalrofen.models.Curbside
import com.zalrofen.models.Fulfilment
import com.zalrofen.models.OpeningHours
import com.zalrofen.models.OrderAhead
import com.zalrofen.models.Vehicle
import com.zalrofen.services.extensions.getDeliveryDate
import com.zalrofen.services.ui.loopview.LoopView
import com.zalrofen.services.ui.views.CustomSwitch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import java.time.Duration

/** Job 13: the order options dialog (pickup, delivery, curbside, the time). */
@RunWith(RobolectricTestRunner::class)
class OrderOptionsTest {
    /**
     * A fresh stub server for each test, started in setUp and stopped in tearDown.
     */
    private lateinit var server: OrderingApiServer

    @Before
    fun setUp() {
        // MemoryStorage is a process-wide object that the tests read and write, so it is cleared
        // before the server and the app start, keeping one test's cart out of the next.
        resetMemoryStorage()
        server = startApiServer()
    }

    /**
     * Stopping the server after each test lets the next setUp start its own.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * The !! fails if the dialog is not on screen, so a test stops at the first step that expected
     * it.
     */
    private fun MainActivity.options() = screen<OrderOptionDialogFragment>()!!.requireView()
    private fun MainActivity.click(id: Int) = options().findViewById<View>(id).performClick()
    private fun MainActivity.text(id: Int) = options().findViewById<TextView>(id).text.toString()

    /**
     * CustomSwitch's segments are its TextView children; the one whose text equals label is
     * tapped, and first throws if no segment carries that label.
     */
    private fun MainActivity.switchTo(label: String) {
        val switch = options().findViewById<CustomSwitch>(R.id.orderoptions_switch)
        (0 until switch.childCount).map { switch.getChildAt(it) as TextView }.first { it.text == label }.performClick()
    }

    /** Taps the row of a list that shows text, once the list has drawn its last change. */
    private fun MainActivity.tapRow(listId: Int, text: String) {
        // Lets pending main-thread work run so the list holds its latest rows before they are
        // searched; waitUntil then covers rows that arrive later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val list = options().findViewById<RecyclerView>(listId)
        waitUntil(what = "row $text") {
            (0 until list.childCount).any { visibleTexts(list.getChildAt(it)).contains(text) }
        }
        (0 until list.childCount).map { list.getChildAt(it) }.first { visibleTexts(it).contains(text) }.performClick()
    }

    private fun openOptions(main: MainActivity) {
        // The bundle carries the cart's current order options, which may be null, and Home's class
        // name, so the dialog opens as if reached from Home.
        main.navigate(R.id.orderOptionDialogFragment, OrderOptionDialogFragment.getBundle(
            MemoryStorage.shoppingCart?.orderOptions, HomeFragment::class.java.simpleName))
        waitUntil(what = "order options") { main.screen<OrderOptionDialogFragment>()?.view != null }
    }

    @Test
    fun startOrderTakesPickupAsapOrDeliveryToANewAddressBackToHomeAndTheMenu() {
        loadCompanyAndSelect("101")
        val main = launchMain()
        val pager = main.screen<MainViewPagerFragment>()!!
        // Home is a child of the view pager fragment, not a top-level screen, so it is looked up
        // among the pager's child fragments.
        val home = pager.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        val start = home.requireView().findViewById<TextView>(R.id.vrh_start_order_button)
        waitUntil(what = "start enabled") { start.isEnabled }
        start.performClick()
        waitUntil(what = "order options") { main.screen<OrderOptionDialogFragment>()?.view != null }
        // With nothing chosen yet, the dialog opens on pickup, with ASAP as the time.
        assertEquals(main.getString(R.string.orderoptions_pickup_time), main.text(R.id.orderoptions_second_cell_title))
        assertEquals(main.getString(R.string.asap), main.text(R.id.orderoptions_second_cell_body))

        // Choosing delivery here opens the location search before the dialog shows any address.
        main.switchTo(main.getString(R.string.orderoptions_delivery))
        waitUntil(what = "location search") { main.screen<LocationSearchDialogFragment>()?.view != null }
        val search = main.screen<LocationSearchDialogFragment>()!!.requireView()
        val results = search.findViewById<RecyclerView>(R.id.locationsearch_recyclerview)
        waitUntil(what = "search ready") { results.adapter != null }
        // The query makes the stub offer predictions; the first is taken, and the test later
        // expects an address containing Congress.
        search.findViewById<EditText>(R.id.locationsearch_search).setText("Capitol")
        waitUntil(what = "prediction") { results.findViewHolderForAdapterPosition(0) != null }
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil(what = "confirm address") { main.screen<ConfirmAddressDialogFragment>()?.view != null }
        val save = main.screen<ConfirmAddressDialogFragment>()!!.requireView().findViewById<View>(R.id.confirm_address_saveaddress)
        // Waiting for a listener on save keeps the tap from landing before the screen has wired
        // the button.
        waitUntil(what = "save ready") { save.hasOnClickListeners() }
        save.performClick()
        waitUntil(what = "address in the options") { main.text(R.id.orderoptions_first_cell_body_text).contains("Congress") }
        // The address is already drawn in the dialog, but the cart still holds none until Set is
        // tapped.
        assertTrue(MemoryStorage.shoppingCart!!.orderOptions!!.selectedAddress == null)

        main.click(R.id.orderoptions_set_button)
        // Set closes the dialog and moves the main pager to page 1, the menu.
        waitUntil(what = "menu page") { pager.requireView().findViewById<ViewPager2>(R.id.main_viewpager).currentItem == 1 }
        val options = MemoryStorage.shoppingCart!!.orderOptions!!
        assertEquals("delivery", options.selectedDeliveryType)
        assertTrue(options.selectedAddress!!.savedAddressFormat!!.contains("Congress"))
        // No time was picked, so ASAP leaves selectedTime null.
        assertNull(options.selectedTime)
    }

    @Test
    fun curbsideAsksForTypeAndColourAndChangesTheCartOnlyOnSet() {
        loadCompanyAndSelect("101")
        // The saved vehicle has a type but no colour.
        val saved = Vehicle().apply { vehicleType = "Sedan" }
        MemoryStorage.shoppingCart!!.orderOptions!!.curbside = Curbside(saved)
        val main = launchMain()
        openOptions(main)

        // An incomplete vehicle opens the selector; leaving it returns to pickup.
        main.switchTo(main.getString(R.string.orderoptions_curbside))
        // cvs_back leaves the vehicle selector without saving anything.
        main.click(R.id.cvs_back)
        val switch = main.options().findViewById<CustomSwitch>(R.id.orderoptions_switch)
        // Pickup is index 0 of the switch, and the first cell's frame is gone while pickup is
        // selected.
        assertEquals(0, switch.selectedIndex)
        assertEquals(View.GONE, main.options().findViewById<View>(R.id.orderoptions_first_cell_frame).visibility)

        main.switchTo(main.getString(R.string.orderoptions_curbside))
        // Set with no colour shows only the colour error; the vehicle error stays hidden because
        // Sedan is already set.
        main.click(R.id.cvs_set_button)
        assertEquals(View.VISIBLE, main.options().findViewById<View>(R.id.cvs_color_error).visibility)
        assertEquals(View.INVISIBLE, main.options().findViewById<View>(R.id.cvs_vehicle_error).visibility)
        // Red and then Grey are tapped to check that the last colour tapped wins.
        main.tapRow(R.id.cvs_vehicle_list, "SUV")
        main.tapRow(R.id.cvs_color_list, "Red")
        main.tapRow(R.id.cvs_color_list, "Grey")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a second tap on Set, not a double tap
        main.click(R.id.cvs_set_button)

        assertEquals("SUV", main.text(R.id.icvv_car_text))
        assertEquals("Grey", main.text(R.id.icvv_color_text))
        assertEquals(main.getString(R.string.orderoptions_curbside_pickup_time), main.text(R.id.orderoptions_second_cell_title))
        // The selector leaves the saved Vehicle object unchanged, and the cart's type stays pickup
        // until the dialog's own Set.
        assertNull(saved.color)
        assertEquals("pickup", MemoryStorage.shoppingCart!!.orderOptions!!.selectedDeliveryType)

        main.click(R.id.orderoptions_set_button)
        waitUntil(what = "options set") { MemoryStorage.shoppingCart!!.orderOptions!!.selectedDeliveryType == "curbside" }
        val vehicle = MemoryStorage.shoppingCart!!.orderOptions!!.curbside!!.vehicle!!
        assertEquals("SUV" to "Grey", vehicle.vehicleType to vehicle.color)
    }

    @Test
    fun whenAsapIsClosedTheFirstSlotIsChosenAndAnotherCanBePicked() {
        // Opening hours exist only on tomorrow's weekday, so nothing is open today and ASAP cannot
        // be offered.
        val tomorrow = LocalDate.now().plusDays(1)
        server.data.restaurant("102")!!.fulfillment = Fulfilment().apply {
            val hours = listOf(OpeningHours(tomorrow.dayOfWeek.value, "11:00", "12:00"))
            pickup = hours
            delivery = hours
        }
        loadCompanyAndSelect("102")
        val main = launchMain()
        openOptions(main)
        // The first slot, tomorrow at 11:00, is chosen without user input and shown as
        // getDeliveryDate formats it.
        assertEquals(tomorrow.atTime(11, 0).getDeliveryDate(), main.text(R.id.orderoptions_second_cell_body))

        main.click(R.id.orderoptions_second_cell_body)
        val days = main.options().findViewById<LoopView>(R.id.timerange_datepicker)
        // The day picker starts on that first open day, index 0.
        assertEquals(0, days.selectedItem)
        // Slots run every quarter hour from 11:00, so positions 0, 1 and 2 are 11:00, 11:15 and
        // 11:30, and position 2 picks 11:30.
        main.options().findViewById<LoopView>(R.id.timerange_hourpicker).setCurrentPosition(2)
        main.click(R.id.timerange_set_button)
        assertEquals(tomorrow.atTime(11, 30).getDeliveryDate(), main.text(R.id.orderoptions_second_cell_body))

        main.click(R.id.orderoptions_set_button)
        waitUntil(what = "options set") { MemoryStorage.shoppingCart!!.orderOptions!!.selectedTime != null }
        assertEquals(tomorrow.atTime(11, 30), MemoryStorage.shoppingCart!!.orderOptions!!.selectedTime)
        // cnWhen holds the same slot as ISO text: the date, a T, then the time with seconds.
        assertEquals("${tomorrow}T11:30:00", MemoryStorage.shoppingCart!!.cnWhen)
    }

    @Test
    fun slotsAreEveryQuarterHourOfTheRangesAndNoneBeforeTheLeadTime() {
        val day = AvailableDay().apply {
            date = "2030-05-06"
            pickup = listOf("11:00-11:45", "17:00-17:15")
        }
        // Now is 11:05 on that same day.
        val now = LocalDateTime.of(2030, 5, 6, 11, 5)
        // With a lead of 20 minutes the earliest allowed slot is 11:25, so of the quarter hours
        // 11:00 to 11:45 only 11:30 and 11:45 remain; the evening range gives 17:00 and 17:15, its
        // end included.
        assertEquals(listOf("11:30", "11:45", "17:00", "17:15"), day.getTimes("pickup", 20, now).map { it.toLocalTime().toString() })
        // The day has no curbside ranges, so that type yields no slots.
        assertEquals(emptyList<LocalDateTime>(), day.getTimes("curbside", 20, now))
        val ahead = OrderAhead().apply { days = listOf(AvailableDay().apply { date = "2030-05-05" }, day) }
        // The earlier day has no pickup ranges and is dropped, leaving only day.
        assertEquals(listOf(day), ahead.getAvailableDaysWithTimeRange("pickup"))
    }
}
