/*
 * Checks the main pager's Home and menu pages and the item detail dialog under Robolectric, each
 * test starting from a cleared MemoryStorage and a new API server. The helpers reach Home and the
 * menu as children of MainViewPagerFragment's own fragment manager, then look up views by id.
 * openItem finds a menu row by item name in the sticky-header adapter's list, scrolls to it and
 * clicks it. clickOption finds a CheckBox or RadioButton by its label with a depth-first search.
 * Each UI step is followed by waitUntil, which runs the main looper until the screen reflects that
 * step.
 */
package com.garrero

import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.home.HomeFragment
import com.garrero.modules.mainViewPager.MainViewPagerFragment
import com.garrero.modules.menu.MenuFragment
import com.garrero.modules.menu.category.MenuCategoryDialogFragment
import com.garrero.modules.menu.item.MenuItemDetailDialogFragment
import com.garrero.stubs.server.OrderingApiServer
import com.garrero.utils.AppUtils
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.HeaderData
import com.zalrofen.models.MenuCategory
import com.zalrofen.models.MenuItemUI
import com.zalrofen.services.ui.views.SideTextButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 4-7: the main pager, Home, the menu and an item's detail. */
@RunWith(RobolectricTestRunner::class)
class HomeMenuTest {
    /**
     * Its data can be changed by a test before the app asks for it, as restaurantMenus is below.
     */
    private lateinit var server: OrderingApiServer

    @Before
    fun setUp() {
        resetMemoryStorage()
        server = startApiServer()
    }

    /**
     * Every test's server binds the same port, so each one must be stopped before the next test
     * starts another.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * Throws a NullPointerException when the nav host shows some screen other than the pager.
     */
    private fun pager(main: com.garrero.modules.main.MainActivity) = main.screen<MainViewPagerFragment>()!!
    /**
     * Home and the menu live in the pager's child fragment manager, not the nav host's, so
     * screen<T>() would not find them.
     */
    private fun home(main: com.garrero.modules.main.MainActivity) = pager(main).childFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
    private fun menu(main: com.garrero.modules.main.MainActivity) = pager(main).childFragmentManager.fragments.filterIsInstance<MenuFragment>().first()
    private fun startButton(main: com.garrero.modules.main.MainActivity) = home(main).requireView().findViewById<TextView>(R.id.vrh_start_order_button)

    /** The greeting once its fade-in has ended: its two lines, or fails if they stay hidden. */
    private fun greeting(main: com.garrero.modules.main.MainActivity): List<String> {
        // The two TextViews are fetched once, and the wait then watches these same objects.
        val lines = listOf(R.id.home_name, R.id.home_body).map { home(main).requireView().findViewById<TextView>(it) }
        // alpha reaching exactly 1f marks the end of the fade-in. The wait fails after 10 s if
        // either line stays below that.
        waitUntil(what = "greeting shown") { lines.all { it.alpha == 1f } }
        return lines.map { it.text.toString() }
    }

    private fun menuList(main: com.garrero.modules.main.MainActivity) = menu(main).requireView().findViewById<RecyclerView>(R.id.menu_list)

    /** Opens the detail of the menu row showing itemName. */
    private fun openItem(main: com.garrero.modules.main.MainActivity, itemName: String): MenuItemDetailDialogFragment {
        val list = menuList(main)
        // adapter.list mixes header entries with item rows, so the item's adapter position is
        // looked up there instead of being counted among items only.
        val adapter = list.adapter as com.zalrofen.services.ui.adapters.NonPaginatedAdapterWithStickyHeaderRecylerview<*>
        val position = adapter.list.indexOfFirst { (it as? MenuItemUI)?.menuItem?.name == itemName }
        // Rows off screen have no view holder. Scrolling makes the list bind the row, and the wait
        // lets layout run.
        list.scrollToPosition(position)
        waitUntil(what = "row $itemName") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil(what = "detail of $itemName") { main.screen<MenuItemDetailDialogFragment>()?.view != null }
        return main.screen<MenuItemDetailDialogFragment>()!!
    }

    private fun clickOption(detail: MenuItemDetailDialogFragment, name: String) {
        val view = detail.requireView()
        // The option buttons may be added after the dialog's view exists, so the search repeats
        // until the button appears.
        waitUntil(what = "option $name") { findButton(view, name) != null }
        findButton(view, name)!!.safeClick()
    }

    /**
     * Walks the view tree depth first and returns the first CheckBox or RadioButton whose text
     * equals text exactly; any other view gives null.
     */
    private fun findButton(view: View, text: String): android.widget.CompoundButton? = when (view) {
        is CheckBox -> view.takeIf { it.text == text }
        is RadioButton -> view.takeIf { it.text == text }
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findButton(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun homeShowsTheRestaurantAndStartsOnlyWithAMenu() {
        // Restaurant 101 has a menu, so the start button becomes enabled once that menu has
        // loaded.
        loadCompanyAndSelect("101")
        val main = launchMain()
        waitUntil(what = "start enabled") { startButton(main).isEnabled }
        assertTrue(main.visibleTexts().contains("Downtown"))
        assertEquals(main.getString(R.string.homepage_startorder), startButton(main).text.toString())
        // With no user, the first greeting line is the new-user greeting followed by an
        // exclamation mark.
        assertEquals("${AppUtils.getGreetingsForNewUser(main)}!", greeting(main)[0])

        // Restaurant 103's menu is removed from the server before that restaurant is loaded, so
        // its menu request finds nothing.
        server.data.restaurantMenus.remove("103")
        // Cleared again so the second MainActivity starts without the first run's company, cart or
        // menu.
        resetMemoryStorage()
        loadCompanyAndSelect("103")
        // signUp also logs the account in, so the greeting below includes its first name.
        signUp("ann@example.com")
        val other = launchMain()
        assertEquals("${AppUtils.getGreetingsForLoggedinUser(other)}, Ann!", greeting(other)[0])
        assertTrue(greeting(other)[1].isNotEmpty())
        // The wait ends once the menu page exists and MemoryStorage holds no restaurantMenu, since
        // the server has none for 103.
        waitUntil(what = "menu answer") { menu(other).view != null && MemoryStorage.restaurantMenu == null }
        waitUntil(what = "card") { home(other).view?.findViewById<TextView>(R.id.vrh_start_order_button) != null }
        // With no menu, the start button stays disabled.
        assertFalse(startButton(other).isEnabled)
    }

    @Test
    fun withoutASelectedRestaurantOneMustBeChosenFirst() {
        // The company is loaded but no restaurant is selected, so the main screen is expected to
        // send the person to the location picker.
        MemoryStorage.company = com.garrero.utils.api.useCases.company.GetCompany.execute(
            com.garrero.application.MyApplication.appContext.getString(R.string.company_id)
        ).blockingGet().body()
        val main = launchMain()
        waitUntil(what = "location picker") { main.screen<com.garrero.modules.locationPicker.LocationPickerFragment>()?.view != null }
        // The picker's modelKey argument must be true, which this test reads as the picker being
        // opened for a choice that has to be made.
        assertEquals(true, main.screen<com.garrero.modules.locationPicker.LocationPickerFragment>()!!.arguments?.getBoolean("modelKey"))
    }

    @Test
    fun focusedHeaderJumpsToTheChosenCategory() {
        loadCompanyAndSelect("101")
        val main = launchMain()
        // More than five adapter rows means the menu's headers and items have arrived.
        waitUntil(what = "menu") { menuList(main).adapter?.itemCount ?: 0 > 5 }
        // Brings the menu page forward so its list lays out rows.
        pager(main).showMenuPage(false)
        // navigateTo is only a wrapper around MainActivity.navigate, declared at the end of this
        // file.
        main.navigateTo(R.id.menuCategoryDialogFragment, MenuCategoryDialogFragment.getBundle(MemoryStorage.restaurantMenu!!.menuCategories))
        waitUntil(what = "categories") { main.screen<MenuCategoryDialogFragment>()?.view != null }
        val rows = main.screen<MenuCategoryDialogFragment>()!!.requireView().findViewById<RecyclerView>(R.id.menu_category_list)
        // Position 2 is the third category, whose header the list must scroll to after the click.
        waitUntil(what = "rows") { rows.findViewHolderForAdapterPosition(2) != null }
        assertEquals("Sides & Drinks", rows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.imc_title).text.toString())
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        val list = menuList(main)
        val adapter = list.adapter as com.zalrofen.services.ui.adapters.NonPaginatedAdapterWithStickyHeaderRecylerview<*>
        // Finds the header entry of category c-sides by unwrapping each HeaderData to its
        // MenuCategory.
        val header = adapter.list.indexOfFirst { ((it as? HeaderData<*>)?.data as? MenuCategory)?.id == "c-sides" }
        // Before the click the header lies below the visible rows, so the wait that follows proves
        // the list actually moved.
        assertTrue((list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() < header)
        // Passes only once the header row is completely visible.
        waitUntil(what = "scroll to the third category") {
            (list.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() >= header
        }
        // a view in a row may ask the list to leave its touches alone
        (list.getChildAt(0) as android.view.ViewGroup).requestDisallowInterceptTouchEvent(true)
    }

    @Test
    fun requiredGroupRefusesAddUntilChosenThenTwoItemsGoToCheckout() {
        loadCompanyAndSelect("101")
        val main = launchMain()
        waitUntil(what = "menu") { menuList(main).adapter?.itemCount ?: 0 > 5 }
        pager(main).showMenuPage(false)

        var detail = openItem(main, "Quesadilla")
        // Quesadilla has a required group, so Add with nothing chosen leaves the cart empty and
        // the dialog open.
        detail.requireView().findViewById<View>(R.id.menu_item_detail_add).safeClick()
        assertTrue(MemoryStorage.shoppingCart!!.items.isNullOrEmpty())
        assertTrue(main.screen<MenuItemDetailDialogFragment>() != null)
        // Choosing Steak fills the required group, so the second Add goes through.
        clickOption(detail, "Steak")
        detail.requireView().findViewById<View>(R.id.menu_item_detail_add).safeClick()
        waitUntil(what = "added") { MemoryStorage.shoppingCart!!.items?.size == 1 }
        // The cart line carries the price for the item with Steak; the 0.001 delta absorbs double
        // rounding.
        assertEquals(10.25, MemoryStorage.shoppingCart!!.items!!.single().price!!, 0.001)

        detail = openItem(main, "Mexican Coke")
        // Added without choosing any option; the review button then counts two lines.
        detail.requireView().findViewById<View>(R.id.menu_item_detail_add).safeClick()
        val review = menu(main).requireView().findViewById<SideTextButton>(R.id.menu_revieworder)
        // rightText contains 2 once the review button counts both cart lines.
        waitUntil(what = "two items") { review.rightText.contains("2") }
        review.safeClick()
        waitUntil(what = "checkout") { main.screen<CheckoutFragment>()?.view != null }
        val items = main.screen<CheckoutFragment>()!!.requireView().findViewById<RecyclerView>(R.id.checkout_items)
        // Both cart lines reach checkout as two rows.
        assertEquals(2, items.adapter!!.itemCount)
    }

    @Test
    fun aGroupTakesNoMoreThanItsMaximum() {
        loadCompanyAndSelect("101")
        val main = launchMain()
        waitUntil(what = "menu") { menuList(main).adapter?.itemCount ?: 0 > 5 }
        pager(main).showMenuPage(false)
        val detail = openItem(main, "Veggie Taco")
        // The group is expected to take at most two choices, so clicking a third leaves that third
        // one unchecked.
        val salsas = listOf("Salsa Verde", "Salsa Roja", "Habanero")
        salsas.forEach { clickOption(detail, it) }
        assertEquals(listOf(true, true, false), salsas.map { findButton(detail.requireView(), it)!!.isChecked })
    }
}

/**
 * Lets tests call navigateTo with the same arguments as MainActivity.navigate; it adds nothing
 * else.
 */
private fun com.garrero.modules.main.MainActivity.navigateTo(id: Int, args: android.os.Bundle) = navigate(id, args)
