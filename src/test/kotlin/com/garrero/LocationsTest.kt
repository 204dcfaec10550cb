/*
 * Exercises the location screens under Robolectric: the location picker, restaurant info, the
 * location search dialog, confirm address and saved addresses. The StreetGeocoder shadow,
 * registered through @Config, answers all geocoder lookups. Each test starts from a cleared
 * MemoryStorage and a new API server, and many grant location with the device placed near
 * restaurant 103. The helpers open each screen as a person would and then wait on the view that
 * shows it has finished setting up. The search helpers type into the field and wait until the
 * debounced list reaches an expected row count before reading titles. Assertions check sort order,
 * map markers and zones, the texts shown, and what the server and MemoryStorage end up holding.
 */
package com.garrero

import android.location.Geocoder
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garrero.modules.home.HomeFragment
import com.garrero.modules.locationPicker.LocationPickerFragment
import com.garrero.modules.locationPicker.restaurantInfo.RestaurantInfoFragment
import com.garrero.modules.locationSearchDialog.LocationSearchDialogFragment
import com.garrero.modules.main.MainActivity
import com.garrero.modules.mainViewPager.MainViewPagerFragment
import com.garrero.modules.navBarMenu.savedAddresses.SavedAddressesDialogFragment
import com.garrero.modules.navBarMenu.savedAddresses.addAddress.ConfirmAddressDialogFragment
import com.garrero.modules.orderOptionDialog.OrderOptionDialogFragment
import com.garrero.stubs.server.OrderingApiServer
import com.garrero.utils.storage.MemoryStorage
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.material.tabs.TabLayout
import com.zalrofen.models.Restaurant
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.views.CustomEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** The device's geocoder answering every position with one street address. */
@Implements(Geocoder::class)
class StreetGeocoder {
    /**
     * Robolectric calls this in place of Geocoder.getFromLocation for any position. The returned
     * address keeps the coordinates that were asked for, so only its street fields are the same
     * every time.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<android.location.Address> =
        listOf(android.location.Address(Locale.US).apply {
            subThoroughfare = "4550"; thoroughfare = "Mueller Blvd"; locality = "Austin"; adminArea = "TX"
            postalCode = "78723"; countryCode = "US"; this.latitude = latitude; this.longitude = longitude
        })
}

/** Jobs 8-12: location picker, restaurant info, location search, confirm address, saved addresses. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StreetGeocoder::class])
class LocationsTest {
    /**
     * Read after the fact through data.customers, to see which addresses reached the server or
     * that no customer was created at all.
     */
    private lateinit var server: OrderingApiServer

    @Before
    fun setUp() {
        resetMemoryStorage()
        server = startApiServer()
    }

    @After
    fun tearDown() = server.stop()

    /** Location permission granted, the device near the Mueller restaurant (103). */
    private fun deviceNearMueller() = grantLocation(30.305, -97.70)

    /**
     * The view type comes from the call site, so a wrong T fails only when the result is used as
     * that type.
     */
    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

    /**
     * A RecyclerView binds only rows near its viewport, so the row is scrolled to first. Its view
     * holder exists only after the looper has laid it out.
     */
    private fun RecyclerView.rowAt(position: Int): View {
        scrollToPosition(position)
        waitUntil(what = "row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * getMapAsync answers through a callback on the main looper. The map is captured in a local
     * var, and waitUntil runs the looper until the callback has set it. Each call asks for the map
     * again, which is why waits below call map() inside their condition.
     */
    private fun MapView.map(): GoogleMap {
        var map: GoogleMap? = null
        getMapAsync { map = it }
        waitUntil(what = "map") { map != null }
        return map!!
    }

    /**
     * Null while the pager or Home is not yet created, so a wait can poll it without throwing.
     */
    private fun home(main: MainActivity): HomeFragment? =
        main.screen<MainViewPagerFragment>()?.childFragmentManager?.fragments?.filterIsInstance<HomeFragment>()?.firstOrNull()

    /** The Home card's "change location", then the picker once its list is up. */
    private fun openPickerFromHome(main: MainActivity): LocationPickerFragment {
        // Waits for the Home card before clicking "change location". It then waits for the
        // picker's list to become visible, not just for the picker's view, since the list shows
        // only once the picker has loaded.
        waitUntil(what = "home card") { home(main)?.view?.findViewById<View>(R.id.vrh_change_location) != null }
        home(main)!!.find<View>(R.id.vrh_change_location).performClick()
        waitUntil(what = "picker list") {
            main.screen<LocationPickerFragment>()?.view?.findViewById<View>(R.id.locationpicker_recyclerview)?.visibility == View.VISIBLE
        }
        return main.screen<LocationPickerFragment>()!!
    }

    /**
     * Restaurant names in the picker adapter's order, which is the sort order under test.
     */
    private fun LocationPickerFragment.rows(): List<String?> =
        @Suppress("UNCHECKED_CAST")
        (find<RecyclerView>(R.id.locationpicker_recyclerview).adapter as NonPaginatedAdapterRecylerview<Restaurant>).list.map { it.localeName }

    /** The picker's search bar, then the search dialog once it has set up. */
    private fun openSearch(main: MainActivity, open: () -> Unit): LocationSearchDialogFragment {
        // open is the tap that opens the dialog, passed in because the search is reached from the
        // picker, from order options and from saved addresses.
        open()
        // The result list becoming visible marks the dialog as set up.
        waitUntil(what = "search") { main.screen<LocationSearchDialogFragment>()?.view?.findViewById<RecyclerView>(R.id.locationsearch_recyclerview)?.visibility == View.VISIBLE }
        return main.screen<LocationSearchDialogFragment>()!!
    }

    /** Types text and waits for the debounced answer; returns the rows' titles. */
    private fun LocationSearchDialogFragment.type(text: String, rows: Int): List<String> {
        // setText fires the field's text listeners, and the results arrive later, so the wait
        // checks the adapter's row count instead of the text.
        find<EditText>(R.id.locationsearch_search).setText(text)
        val list = find<RecyclerView>(R.id.locationsearch_recyclerview)
        // The count must match exactly: asking for more rows than the answer has makes the wait
        // time out after 10 s.
        waitUntil(what = "$rows rows for $text") { list.adapter!!.itemCount == rows }
        // Each row is scrolled into view before its title is read.
        return (0 until rows).map { list.rowAt(it).findViewById<TextView>(R.id.ils_title).text.toString() }
    }

    /**
     * Scrolls to every row so each one is bound, then clicks the first whose title equals title;
     * first() throws NoSuchElementException if none does.
     */
    private fun LocationSearchDialogFragment.tap(title: String) {
        val list = find<RecyclerView>(R.id.locationsearch_recyclerview)
        (0 until list.adapter!!.itemCount).map { list.rowAt(it) }
            .first { it.findViewById<TextView>(R.id.ils_title).text.toString() == title }.performClick()
    }

    /**
     * The address fields are CustomEditText wrappers, and their inner EditText holds the text.
     */
    private fun ConfirmAddressDialogFragment.field(id: Int): EditText = find<CustomEditText>(id).editText

    @Test
    fun pickerSortsByDistanceWithTheSelectedFirstAndARowTapSelectsIt() {
        // Location is granted, and the same position is stored as the current search location, so
        // the picker can measure distances from it.
        deviceNearMueller()
        MemoryStorage.currentLocation = com.zalrofen.models.SearchLocation(isCurrentLocation = true, latitude = 30.305, longitude = -97.70)
        // With 102 selected, the picker lists it first and then the others by distance from the
        // device, as the next assertion checks.
        loadCompanyAndSelect("102")
        val main = launchMain()

        val picker = openPickerFromHome(main)
        assertEquals(listOf("SoCo", "Mueller", "Downtown"), picker.rows())
        // One marker for each of the three restaurants.
        assertEquals(3, picker.find<MapView>(R.id.locationpicker_mapview).map().markers.size)

        // Row 2 is the farthest, restaurant 101. Tapping the row selects it and closes the picker.
        picker.find<RecyclerView>(R.id.locationpicker_recyclerview).rowAt(2).performClick()
        waitUntil(what = "back home") { main.screen<LocationPickerFragment>() == null }
        assertEquals("101", MemoryStorage.selectedRestaurant!!.id)
        // The choice is also written to SharedPreferences under the key rsk.
        assertEquals("rsk", "101", com.zalrofen.services.storage.SpStorage.getStringKey(main, "rsk"))

        // Reopened, the picker puts the new selection at the top, and the other two follow nearest
        // first.
        assertEquals(listOf("Downtown", "Mueller", "SoCo"), openPickerFromHome(main).rows())
    }

    @Test
    fun aForcedChoiceRefusesBackAndClose() {
        loadCompanyAndSelect("101")
        val main = launchMain()
        // Opened directly with forcedChoice = true on top of the main screen.
        main.navigate(R.id.locationPickerFragment, LocationPickerFragment.getBundle(forcedChoice = true), com.garrero.utils.navigation.NavigationUtils.getNavOption())
        waitUntil(what = "picker") { main.screen<LocationPickerFragment>()?.view != null }
        val picker = main.screen<LocationPickerFragment>()!!

        // Close is disabled, and Back only shows a toast, so the same picker instance stays on
        // top.
        assertFalse(picker.find<View>(R.id.locationpicker_close).isEnabled)
        main.onBackPressed()
        assertEquals("You must select a location first.", ShadowToast.getTextOfLatestToast())
        assertTrue(main.screen<LocationPickerFragment>() === picker)
    }

    @Test
    fun restaurantInfoShowsAddressDistanceHoursAndTheMarker() {
        deviceNearMueller()
        MemoryStorage.currentLocation = com.zalrofen.models.SearchLocation(isCurrentLocation = true, latitude = 30.305, longitude = -97.70)
        loadCompanyAndSelect("102")
        val main = launchMain()
        val picker = openPickerFromHome(main)

        // The info button on row 0, restaurant 102, opens that restaurant's info instead of
        // selecting it.
        picker.find<RecyclerView>(R.id.locationpicker_recyclerview).rowAt(0).findViewById<View>(R.id.irl_info).performClick()
        // Three tabs, one per order type, mark the info screen as filled.
        waitUntil(what = "info tabs") { main.screen<RestaurantInfoFragment>()?.view?.findViewById<TabLayout>(R.id.restaurantinfo_tablayout)?.tabCount == 3 }
        val info = main.screen<RestaurantInfoFragment>()!!
        assertEquals("SoCo", info.find<TextView>(R.id.restaurantinfo_title).text.toString())
        assertEquals("1500 S Congress Ave\nAustin, TX 78704", info.find<TextView>(R.id.restaurantinfo_body).text.toString())
        // The distance is written after the other texts and ends with a mi suffix.
        waitUntil(what = "distance") { info.find<TextView>(R.id.restaurantinfo_distance).text.endsWith(" mi") }
        val tabs = info.find<TabLayout>(R.id.restaurantinfo_tablayout)
        assertEquals(listOf("Pickup", "Delivery", "Curbside"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        // Hours are read as the visible texts inside the view pager, and containsAll lets other
        // texts appear alongside them.
        val hours = visibleTexts(info.find(R.id.restaurantinfo_viewpager))
        assertTrue(hours.toString(), hours.containsAll(listOf("Monday", "11:00 AM - 9:00 PM", "Sunday", "12:00 PM - 6:00 PM")))

        val map = info.find<MapView>(R.id.restaurantinfo_mapview)
        // map() runs inside the condition, so the GoogleMap is fetched again on each check until a
        // marker is on it.
        waitUntil(what = "marker") { map.map().markers.isNotEmpty() }
        // The marker's info window is a TextView that shows the company's name.
        assertEquals("Garrero", (map.map().infoWindowView as TextView).text.toString())

        // Back shows the picker's list again.
        info.find<View>(R.id.restaurantinfo_back).performClick()
        // The picker instance survives under the info screen and shows its list again after Back.
        waitUntil(what = "picker list again") { picker.view?.findViewById<View>(R.id.locationpicker_recyclerview)?.visibility == View.VISIBLE }
        assertEquals(listOf("SoCo", "Mueller", "Downtown"), picker.rows())
    }

    @Test
    fun aDeliveryOnlyCompanyShowsZonesAndHidesTheAddress() {
        loadCompanyAndSelect("101")
        // The flag is changed after the company loads but before MainActivity starts, so the
        // screens read the changed value.
        MemoryStorage.company!!.isDeliveryOnly = true
        val main = launchMain()
        val picker = openPickerFromHome(main)
        val pickerMap = picker.find<MapView>(R.id.locationpicker_mapview).map()
        // A delivery-only company shows one circle and one polygon per restaurant and no markers.
        waitUntil(what = "zones") { pickerMap.circles.size == 3 && pickerMap.polygons.size == 3 }
        assertTrue(pickerMap.markers.isEmpty())

        picker.find<RecyclerView>(R.id.locationpicker_recyclerview).rowAt(0).findViewById<View>(R.id.irl_info).performClick()
        waitUntil(what = "info") { main.screen<RestaurantInfoFragment>()?.view != null }
        val info = main.screen<RestaurantInfoFragment>()!!
        val infoMap = info.find<MapView>(R.id.restaurantinfo_mapview)
        // The info map shows only its own restaurant's zone.
        waitUntil(what = "info zones") { infoMap.map().let { it.circles.size == 1 && it.polygons.size == 1 } }
        assertEquals(View.GONE, info.find<View>(R.id.restaurantinfo_body).visibility)
        assertEquals(View.GONE, info.find<View>(R.id.restaurantinfo_distance).visibility)
    }

    @Test
    fun searchOffersTheCurrentLocationAndPredictionsAndTheChoiceResortsThePicker() {
        deviceNearMueller()
        loadCompanyAndSelect("103")
        val main = launchMain()
        val picker = openPickerFromHome(main)

        // Opened from the picker's search bar. Before any text is typed, the only row is the
        // current location, whose subtitle comes from the geocoder shadow.
        val search = openSearch(main) { picker.find<View>(R.id.locationpicker_search).performClick() }
        waitUntil(what = "current location row") { search.find<RecyclerView>(R.id.locationsearch_recyclerview).adapter!!.itemCount == 1 }
        val current = search.find<RecyclerView>(R.id.locationsearch_recyclerview).rowAt(0)
        assertEquals("Current Location", current.findViewById<TextView>(R.id.ils_title).text.toString())
        assertEquals("4550 Mueller Blvd", current.findViewById<TextView>(R.id.ils_subtitle).text.toString())

        // "Current Location" stays first in every answer, and "texas" adds two predictions after
        // it.
        assertEquals(listOf("Current Location", "Texas State Capitol", "The University of Texas at Austin"), search.type("texas", 3))
        // A query with no predictions still leaves the current-location row.
        assertEquals(listOf("Current Location"), search.type("dallas", 1))
        // Two rows come back: the current location and one prediction, which is then tapped by its
        // title.
        search.type("2110 lamar", 2)
        search.tap("2110 S Lamar Blvd")

        waitUntil(what = "picker again") { main.screen<LocationSearchDialogFragment>() == null }
        // Choosing a place sorts the same picker by distance from that place instead of from the
        // device.
        waitUntil(what = "re-sorted") { picker.rows() == listOf("SoCo", "Downtown", "Mueller") }
        // The search bar shows the place's full formatted name, not the shorter row title.
        assertEquals("2110 South Lamar Boulevard", picker.find<TextView>(R.id.locationpicker_search).text.toString())
        assertTrue(MemoryStorage.selectedSearchLocation!!.latLng!!.latitude == 30.2483)
    }

    @Test
    fun predictionsAreFilteredByTheScreenThatAsks() {
        // A logged-in user with one saved address in MemoryStorage.
        signUp("ann@example.com")
        MemoryStorage.user!!.delivery = com.zalrofen.models.Delivery().apply {
            addresses = mutableListOf(com.zalrofen.models.Address().apply { id = "a1"; streetAddress1 = "9 Home St"; city = "Austin" })
        }
        loadCompanyAndSelect("101")
        val main = launchMain()

        // From the picker a neighborhood counts, and the saved address is offered.
        val picker = openPickerFromHome(main)
        val fromPicker = openSearch(main) { picker.find<View>(R.id.locationpicker_search).performClick() }
        // From the picker, the saved address comes last, after the four predictions.
        assertEquals(listOf("Texas State Capitol", "600 Congress Ave", "2300 S Congress Ave", "South Congress", "9 Home St"),
            fromPicker.type("congress", 5))
        // Both dialogs are closed so the side menu can be reached on the main screen.
        fromPicker.find<View>(R.id.locationsearch_close).performClick()
        waitUntil(what = "search closed") { main.screen<LocationSearchDialogFragment>() == null }
        picker.find<View>(R.id.locationpicker_close).performClick()
        waitUntil(what = "picker closed") { main.screen<LocationPickerFragment>() == null }

        // Adding a saved address: no neighborhood, and no saved addresses offered.
        main.findViewById<View>(R.id.side_menu_saved_addresses).performClick()
        waitUntil(what = "saved addresses") { main.screen<SavedAddressesDialogFragment>()?.view != null }
        val saved = main.screen<SavedAddressesDialogFragment>()!!
        // Row 0 of saved addresses is the "add" row, and tapping it opens the search.
        val fromSaved = openSearch(main) { saved.find<RecyclerView>(R.id.saved_addresses_recyclerview).rowAt(0).performClick() }
        // The same three street predictions appear, in the same order as from the picker.
        assertEquals(listOf("Texas State Capitol", "600 Congress Ave", "2300 S Congress Ave"), fromSaved.type("congress", 3))
    }

    @Test
    fun confirmAddressWithoutAUserHandsTheAddressBackToOrderOptions() {
        loadCompanyAndSelect("101")
        val main = launchMain()
        // Order options for delivery, with Home's class name as the second argument and no user
        // logged in.
        main.navigate(R.id.orderOptionDialogFragment, OrderOptionDialogFragment.getBundle(com.zalrofen.models.OrderOptions("delivery"), HomeFragment::class.java.simpleName),
            com.garrero.utils.navigation.NavigationUtils.getNavOption())
        waitUntil(what = "order options") { main.screen<OrderOptionDialogFragment>()?.view != null }
        val options = main.screen<OrderOptionDialogFragment>()!!

        // Tapping the delivery address cell opens the search.
        val search = openSearch(main) { options.find<View>(R.id.orderoptions_first_cell_body).performClick() }
        search.type("capitol", 1)
        search.tap("Texas State Capitol")
        // Waiting for the apartment field's view makes sure confirm address has laid out before
        // the test reads it.
        waitUntil(what = "confirm address") { main.screen<ConfirmAddressDialogFragment>()?.view?.findViewById<View>(R.id.confirm_address_apt) != null }
        val confirm = main.screen<ConfirmAddressDialogFragment>()!!
        waitUntil(what = "address shown") { confirm.field(R.id.confirm_address_address).text.isNotEmpty() }
        assertEquals("1100 Congress Avenue, Austin, TX 78701", confirm.field(R.id.confirm_address_address).text.toString())
        // The apartment and instructions are typed into the inner EditTexts before saving.
        confirm.field(R.id.confirm_address_apt).setText("Suite 5")
        confirm.field(R.id.confirm_address_instructions).setText("Ring twice")
        confirm.find<View>(R.id.confirm_address_saveaddress).performClick()

        // With no user, saving closes both confirm address and the search and returns to order
        // options.
        waitUntil(what = "back to order options") { main.screen<ConfirmAddressDialogFragment>() == null && main.screen<LocationSearchDialogFragment>() == null }
        waitUntil(what = "address in order options") {
            // The cell shows the address on one line, with the apartment placed after the street.
            options.find<TextView>(R.id.orderoptions_first_cell_body_text).text.toString() == "1100 Congress Avenue, Suite 5, Austin, TX 78701"
        }
        // Nothing reached the server as a customer.
        assertTrue(server.data.customers.isEmpty())
    }

    @Test
    fun aSavedAddressIsAddedWithAnApartmentEditedAndRemoved() {
        // signUp returns the user, whose id is used below to find its addresses on the server.
        val user = signUp("ann@example.com")
        loadCompanyAndSelect("101")
        val main = launchMain()
        main.findViewById<View>(R.id.side_menu_saved_addresses).performClick()
        waitUntil(what = "saved addresses") { main.screen<SavedAddressesDialogFragment>()?.view != null }
        val saved = main.screen<SavedAddressesDialogFragment>()!!
        val list = saved.find<RecyclerView>(R.id.saved_addresses_recyclerview)
        // With no addresses there are two rows: row 0 adds an address, and row 1 holds the empty
        // text.
        waitUntil(what = "empty text") { list.adapter!!.itemCount == 2 }
        assertEquals("You have no saved addresses.", list.rowAt(1).findViewById<TextView>(R.id.esa_text).text.toString())

        fun confirm(): ConfirmAddressDialogFragment {
            // Waits until the address field is filled, not just until the dialog exists.
            waitUntil(what = "confirm address") { main.screen<ConfirmAddressDialogFragment>()?.let { it.view != null && it.field(R.id.confirm_address_address).text.isNotEmpty() } == true }
            return main.screen<ConfirmAddressDialogFragment>()!!
        }
        // Row 1 is the first saved address once one exists; while there are none it is the
        // empty-text row.
        fun line1() = list.rowAt(1).findViewById<TextView>(R.id.isa_line1).text.toString()
        // Reads the customer's addresses from the server's data and throws if the customer or its
        // addresses are missing.
        fun serverAddresses() = server.data.customers.first { it.id == user.id }.delivery!!.addresses!!

        // Add: search, confirm with an apartment.
        val search = openSearch(main) { list.rowAt(0).performClick() }
        search.type("1901 aldrich", 1)
        search.tap("1901 Aldrich St")
        confirm().apply { field(R.id.confirm_address_apt).setText("Unit 2") }.find<View>(R.id.confirm_address_saveaddress).performClick()
        // Still two rows: the add row and the one address, whose first line starts with the street
        // number.
        waitUntil(what = "added") { main.screen<ConfirmAddressDialogFragment>() == null && list.adapter!!.itemCount == 2 && line1().startsWith("1901") }
        assertEquals("1901 Aldrich Street, Unit 2", line1())
        // The apartment is stored on the server as streetAddress2.
        assertEquals("Unit 2", serverAddresses().single().streetAddress2)

        // Edit: the row opens confirm address with the apartment.
        list.rowAt(1).performClick()
        // The edit opens confirm address with the saved apartment already filled in.
        confirm().apply {
            assertEquals("Unit 2", field(R.id.confirm_address_apt).text.toString())
            field(R.id.confirm_address_apt).setText("Unit 3")
        }.find<View>(R.id.confirm_address_saveaddress).performClick()
        waitUntil(what = "edited") { main.screen<ConfirmAddressDialogFragment>() == null && line1() == "1901 Aldrich Street, Unit 3" }
        assertEquals("Unit 3", serverAddresses().single().streetAddress2)

        // Remove.
        list.rowAt(1).findViewById<View>(R.id.isa_remove).performClick()
        // Removal must show in both places: the server's list is empty and row 1 is the empty-text
        // row again.
        waitUntil(what = "removed") { serverAddresses().isEmpty() && list.rowAt(1).findViewById<View>(R.id.esa_text) != null }
        // The user's saved addresses in MemoryStorage end up empty too.
        assertNull(MemoryStorage.user!!.savedAddresses!!.firstOrNull())
    }
}
