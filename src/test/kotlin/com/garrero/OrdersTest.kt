/*
 * Follows placed orders through the confirmation screen, the order history and the receipt, using
 * a stub server whose order statuses the tests change at will. Orders are submitted through the
 * app's SubmitOrder from the cart that loadCompanyAndSelect left in MemoryStorage, so signUpAt101
 * has to run before placeOrder. RxJava's computation scheduler is swapped for a TestScheduler, so
 * the confirmation's polling moves only when a test advances that clock with waitPolling or poll,
 * while pushes go straight into PushMessagingService. Home's reorder frame is the way in, and each
 * test then waits for either the confirmation or the history, depending on what it set up.
 */
package com.garrero

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.garrero.application.PushMessagingService
import com.garrero.modules.home.HomeFragment
import com.garrero.modules.main.MainActivity
import com.garrero.modules.mainViewPager.MainViewPagerFragment
import com.garrero.modules.navBarMenu.orderHistory.OrderHistoryFragment
import com.garrero.modules.order.confirmation.user.UserConfirmationFragment
import com.garrero.modules.order.receipt.ReceiptFragment
import com.garrero.stubs.server.OrderingApiServer
import com.garrero.utils.api.useCases.restaurant.SubmitOrder
import com.garrero.utils.storage.MemoryStorage
import com.google.firebase.messaging.RemoteMessage
import com.zalrofen.models.HeaderData
import com.zalrofen.models.Order
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.storage.SpStorage
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Jobs 15-17 and the order-status pushes of 23: confirmation and tracking, history, receipt and reorder. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private lateinit var server: OrderingApiServer
    /** The confirmation's polling interval runs on this clock. */
    private val clock = TestScheduler()
    /**
     * The Robolectric application, used here to format string resources.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetMemoryStorage()
        // From here on, every Rx timer on the computation scheduler runs on clock, which moves
        // only when advanced by hand.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        server = startApiServer()
    }

    @After
    fun tearDown() {
        server.stop()
        // Restores the default schedulers so the handler does not leak into later tests.
        RxJavaPlugins.reset()
    }

    /** An order placed the way checkout places it (the app's SubmitOrder), from the cart location 101 started, paid with Google Pay. */
    private fun placeOrder(vararg items: String): Order = SubmitOrder.execute(ShoppingCart().apply {
        // Builds a pickup cart for location 101; the submit call is awaited on the test thread,
        // and a missing body fails the test.
        restaurantId = "101"
        // Reads the options and cnWhen from the cart that loadCompanyAndSelect set up, so this
        // throws if no location was selected first.
        orderOptions = MemoryStorage.shoppingCart!!.orderOptions
        cnWhen = MemoryStorage.shoppingCart!!.cnWhen
        fulfillmentMethod = "pickup"
        // Each id becomes one cart line with quantity 1.
        this.items = items.map { id -> ShoppingCartItem().apply { this.id = id; quantity = 1 } }.toMutableList()
        paymentMethod = PaymentMethod().apply { cardType = "GooglePay" }
    }).blockingGet().body()!!

    /** A new user at location 101, which starts their cart. */
    private fun signUpAt101() = signUp("ann@example.com").also { loadCompanyAndSelect("101") }

    /** Main with the user's orders placed; Home's reorder frame opens the confirmation or the history. */
    private fun launchAndTapHomeFrame(): MainActivity {
        val main = launchMain()
        // The reorder frame is shown only once Home has loaded, so the tap waits until isShown is
        // true.
        waitUntil(what = "home") { home(main)?.view?.findViewById<View>(R.id.home_reorder_frame)?.isShown == true }
        home(main)!!.requireView().findViewById<View>(R.id.home_reorder_frame).performClick()
        return main
    }

    /**
     * Home lives among the pager's child fragments; this is null while the pager is not on screen.
     */
    private fun home(main: MainActivity) =
        main.screen<MainViewPagerFragment>()?.childFragmentManager?.fragments?.filterIsInstance<HomeFragment>()?.firstOrNull()

    private fun UserConfirmationFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * Formats the status line the way the app draws it, so comparisons match the text on screen.
     */
    private fun status(status: String) = app.getString(R.string.order_status, status)

    /**
     * Waits for condition while the polling clock moves a second at a time: the confirmation starts
     * polling after its delayed setup, on another thread, and polls first 1 s in, then every 30 s.
     */
    private fun waitPolling(what: String, condition: () -> Boolean) =
        waitUntil(what = what) { clock.advanceTimeBy(1, TimeUnit.SECONDS); condition() }

    /** The next poll, one interval later. */
    private fun poll() = clock.advanceTimeBy(30, TimeUnit.SECONDS)

    /** Time for any call under way to come back and be drawn. */
    private fun settle() {
        // Real time lets work on other threads finish, then main-looper time lets the results
        // posted back be drawn; tests use this to show that nothing changed.
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    /**
     * Builds the real service and hands it an OrderStatus message carrying the order and user ids.
     */
    private fun push(orderId: String, userId: String) = Robolectric.setupService(PushMessagingService::class.java)
        .onMessageReceived(RemoteMessage("OrderStatus", mapOf("order_id" to orderId, "user_id" to userId)))

    /** The history rows: a section title as "# title", an order as its id. */
    private fun rows(history: OrderHistoryFragment) = (0 until history.adapter.itemCount).mapNotNull { position ->
        when (val item = history.adapter.getItem(position)) {
            is HeaderData<*> -> "# ${item.data}"
            is com.zalrofen.models.OrderHistory -> item.id
            else -> null
        }
    }

    private fun historyList(history: OrderHistoryFragment) = history.requireView().findViewById<RecyclerView>(R.id.orderhistory_list)

    @Test
    fun confirmationFollowsTheOrderUntilItIsCompleted() {
        signUpAt101()
        // The two items are checked below as two summary rows and a $7.85 total.
        val order = placeOrder("t1", "d3")
        // With an order just placed, the frame opens that order's confirmation.
        val main = launchAndTapHomeFrame()
        waitUntil(what = "confirmation") { main.screen<UserConfirmationFragment>()?.view != null }
        val confirmation = main.screen<UserConfirmationFragment>()!!
        // Advancing one second per check lets the first poll at 1 s fire; the order starts as
        // Submitted.
        waitPolling("first poll") { confirmation.text(R.id.userconfirmation_order_status) == status("Submitted") }
        assertEquals(app.getString(R.string.order_number, order.id), confirmation.text(R.id.userconfirmation_order_number))
        assertEquals("Downtown", confirmation.text(R.id.userconfirmation_restaurant_name))
        assertEquals("$7.85", confirmation.text(R.id.userconfirmation_sv_total_value))
        assertEquals(2, confirmation.requireView().findViewById<RecyclerView>(R.id.userconfirmation_sv_ordersummary_list).adapter!!.itemCount)

        // The status changes only on the server; poll moves the clock one interval so the screen
        // fetches it.
        server.setOrderStatus(order.id!!, "Accepted")
        poll()
        waitUntil(what = "accepted") { confirmation.text(R.id.userconfirmation_order_status) == status("Accepted") }
        // While the order is still open, MemoryStorage keeps its id as the recent order.
        assertEquals(order.id, MemoryStorage.recentOrderId)

        server.setOrderStatus(order.id!!, "Completed")
        poll()
        waitUntil(what = "completed") { confirmation.text(R.id.userconfirmation_order_status) == status("Completed") }
        // A completed order clears the recent order id.
        assertNull(MemoryStorage.recentOrderId)

        // polling has stopped: a later change on the server is not drawn
        server.setOrderStatus(order.id!!, "Accepted")
        poll()
        settle()
        assertEquals(status("Completed"), confirmation.text(R.id.userconfirmation_order_status))
    }

    @Test
    fun pushesRefreshOnlyForThisOrderAndUser() {
        val user = signUpAt101()
        // Two orders, so a push for the other one can be told apart.
        val other = placeOrder("t2")
        val order = placeOrder("t1")
        val main = launchAndTapHomeFrame()
        waitUntil(what = "confirmation") { main.screen<UserConfirmationFragment>()?.view != null }
        val confirmation = main.screen<UserConfirmationFragment>()!!
        // the next poll is 30 s away, on a clock that stands still from here
        waitPolling("first poll") { confirmation.text(R.id.userconfirmation_order_status) == status("Submitted") }

        server.setOrderStatus(order.id!!, "Accepted")
        // One push is for another order of this user and one is for this order but another user;
        // neither may refresh the screen.
        push(other.id!!, user.id!!)
        push(order.id!!, "someone-else")
        settle()
        // The server already says Accepted and no poll has run, so a screen still showing
        // Submitted proves both pushes were ignored.
        assertEquals(status("Submitted"), confirmation.text(R.id.userconfirmation_order_status))

        // The matching push fetches the order at once, without the clock moving.
        push(order.id!!, user.id!!)
        waitUntil(what = "refresh") { confirmation.text(R.id.userconfirmation_order_status) == status("Accepted") }
    }

    @Test
    fun anOrderThatCannotBeLoadedShowsAModalThatLeavesTheScreen() {
        signUpAt101()
        // An id the stub cannot find, so loading the confirmation fails.
        MemoryStorage.recentOrderId = "404"
        val main = launchAndTapHomeFrame()
        waitUntil(what = "confirmation") { main.screen<UserConfirmationFragment>()?.view != null }
        // The failure shows an AlertDialog after polling starts; since it is not cancelable, only
        // its button closes it.
        waitPolling("modal") { latestDialog() is AlertDialog }
        val modal = latestDialog() as AlertDialog
        assertFalse(shadowOf(modal).isCancelable)
        modal.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil(what = "back on main") { main.screen<UserConfirmationFragment>() == null }
    }

    @Test
    fun historyIsReadInPagesWithCurrentOrdersOnTop() {
        signUpAt101()
        // oldest first: 10 orders still being made, then 15 completed ones
        val ids = (1..25).map { placeOrder("t1").id!! }
        // Only the server's status changes; the app sees it when the history loads.
        ids.drop(10).forEach { server.setOrderStatus(it, "Completed") }
        // With no recent order, the home frame opens the history instead of a confirmation.
        MemoryStorage.recentOrderId = null

        val main = launchAndTapHomeFrame()
        waitUntil(what = "history") { main.screen<OrderHistoryFragment>()?.view != null }
        val history = main.screen<OrderHistoryFragment>()!!
        val past = "# " + app.getString(R.string.past_orders)
        val current = "# " + app.getString(R.string.current_orders)
        // a page is 10 orders, newest first
        waitUntil(what = "page 1") { runCatching { rows(history).size == 11 }.getOrDefault(false) }
        assertEquals(listOf(past) + ids.reversed().take(10), rows(history))
        // offset counts the orders read so far.
        assertEquals(10, history.adapter.paginationParams.offset)
        assertFalse(history.adapter.paginationParams.isLastPage)

        // page 2 brings the last 5 completed orders and 5 current ones, which go on top
        historyList(history).scrollBy(0, 100_000)
        // Page 2 reads indices 14 down to 5; the rows are 1 current header + 5 current + 1 past
        // header + 15 past = 22.
        waitUntil(what = "page 2") { rows(history).size >= 22 }
        // page 3: the 5 oldest current orders follow the current ones already shown
        historyList(history).scrollBy(0, 100_000)
        // Page 3 adds indices 4 down to 0 to the current section: 1 + 10 + 1 + 15 = 27 rows.
        waitUntil(what = "page 3") { rows(history).size == 27 }
        assertEquals(listOf(current) + ids.take(10).reversed() + past + ids.drop(10).reversed(), rows(history))
        assertTrue(history.adapter.paginationParams.isLastPage)
        // The past section begins at row 11, after the current header and the ten current orders.
        assertEquals(11 to 27, history.pastOrdersPos)

        // a current order opens its confirmation, from which close returns to the history
        historyList(history).scrollToPosition(1)
        waitUntil(what = "row 1") { historyList(history).findViewHolderForAdapterPosition(1) != null }
        historyList(history).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        waitUntil(what = "confirmation") { main.screen<UserConfirmationFragment>()?.view != null }
        val confirmation = main.screen<UserConfirmationFragment>()!!
        waitPolling("drawn") { confirmation.text(R.id.userconfirmation_order_status) == status("Submitted") }
        assertEquals(app.getString(R.string.order_number, ids[9]), confirmation.text(R.id.userconfirmation_order_number))
        confirmation.requireView().findViewById<View>(R.id.userconfirmation_close).performClick()
        waitUntil(what = "history again") { main.navFragments().lastOrNull() is OrderHistoryFragment }
    }

    @Test
    fun emptyHistoryShowsTheEmptyViewUntilARefreshFindsAnOrder() {
        signUpAt101()
        val main = launchAndTapHomeFrame()
        waitUntil(what = "history") { main.screen<OrderHistoryFragment>()?.view != null }
        val history = main.screen<OrderHistoryFragment>()!!
        waitUntil(what = "empty view") { history.requireView().let { visibleTexts(it).contains("You have no orders yet.") } }

        val order = placeOrder("t1")
        val refresh = history.requireView().findViewById<SwipeRefreshLayout>(R.id.orderhistory_swiprefresh)
        // Setting isRefreshing in code does not call the listener, so the listener is read from
        // the private mListener field and called as a swipe would call it.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The new order is not completed, so it appears alone under the current header.
        waitUntil(what = "the order") { rows(history) == listOf("# " + app.getString(R.string.current_orders), order.id) }
        assertEquals(0 to 1, history.currentOrderPos)
        // The refresh ends by clearing the spinner and hiding the empty view.
        assertFalse(refresh.isRefreshing)
        assertFalse(visibleTexts(history.requireView()).contains("You have no orders yet."))
    }

    @Test
    fun reorderOfAPastOrderFillsTheCartAndShowsTheMenu() {
        signUpAt101()
        val order = placeOrder("b2", "d1")
        // Completed and no longer recent, so the home frame opens the history with this as a past
        // order.
        server.setOrderStatus(order.id!!, "Completed")
        MemoryStorage.recentOrderId = null

        val main = launchAndTapHomeFrame()
        waitUntil(what = "history") { main.screen<OrderHistoryFragment>()?.view != null }
        val history = main.screen<OrderHistoryFragment>()!!
        // the reorder tip shows once; the first back only dismisses it
        waitUntil(what = "coach mark") { history.coachMarkView != null }
        // Showing the tip records coachKey in shared storage.
        assertTrue(SpStorage.getBooleanKey(app, "coachKey"))
        main.onBackPressedDispatcher.onBackPressed()
        assertNull(history.coachMarkView)
        assertNotNull(main.screen<OrderHistoryFragment>())

        // Row 0 is the past header, so row 1 is the order, and tapping it opens its receipt.
        historyList(history).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Reorder becomes enabled only once the receipt has loaded.
        waitUntil(what = "receipt") { main.screen<ReceiptFragment>()?.view?.findViewById<View>(R.id.receipt_reorder)?.isEnabled == true }
        val receipt = main.screen<ReceiptFragment>()!!
        assertTrue(visibleTexts(receipt.requireView()).containsAll(listOf("Quesadilla", "Chips & Guacamole", "$14.61")))

        // Reorder fills the cart with the order's items and returns to the main pager on its menu
        // page.
        receipt.requireView().findViewById<View>(R.id.receipt_reorder).performClick()
        waitUntil(what = "menu page") {
            main.navFragments().lastOrNull() is MainViewPagerFragment &&
                main.screen<MainViewPagerFragment>()!!.requireView().findViewById<ViewPager2>(R.id.main_viewpager).currentItem == 1
        }
        val cart = MemoryStorage.shoppingCart!!
        // The cart is flagged as a reorder and keeps the order's location and item ids in their
        // order.
        assertTrue(cart.isReorder)
        assertEquals("101", cart.restaurantId)
        assertEquals(listOf("b2", "d1"), cart.items!!.map { it.id })
    }
}
