/*
 * Drives checkout end to end under Robolectric against the ordering API server that setUp starts.
 * Each test fills a cart at a chosen restaurant, navigates MainActivity to CheckoutFragment and
 * clicks through it. Between steps, waitUntil advances the main looper until the expected screen
 * or value appears. Assertions compare what the screens show with what the server recorded in
 * server.data and with MemoryStorage. Every test's server starts on the same port, read from the
 * API base URL, so tearDown must stop it before the next test starts.
 */
package com.garrero

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.checkout.expiredItems.ReorderItemAvailableDialogFragment
import com.garrero.modules.checkout.promoCodeDialog.PromoCodeDialogFragment
import com.garrero.modules.checkout.unknownPaymentStatus.UnknownPaymentStatusDialogFragment
import com.garrero.modules.main.MainActivity
import com.garrero.modules.order.confirmation.user.UserConfirmationFragment
import com.garrero.stubs.server.OrderingApiServer
import com.garrero.utils.api.API
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Order
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.ShoppingCartItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 14: checkout, from the cart to the placed order. */
@RunWith(RobolectricTestRunner::class)
class CheckoutTest {
    /**
     * A new server is made for each test. Its data holds the orders the app's calls produced, and
     * statusAfterTakingOrder lets a test choose the status the order call answers with.
     */
    private lateinit var server: OrderingApiServer

    @Before
    fun setUp() {
        // MemoryStorage is one object for the whole process, so a user, cart or restaurant left by
        // an earlier test would carry into this one without this clear.
        resetMemoryStorage()
        server = startApiServer()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Cart lines carry only an id and quantity 1, with no price of their own; the totals asserted
     * below are what checkout shows after pricing them.
     */
    private fun item(id: String) = ShoppingCartItem().apply { this.id = id; quantity = 1 }

    /** Main with a cart of the given items at restaurantId, then checkout opened as the menu opens it. */
    private fun openCheckout(restaurantId: String, vararg items: String): Pair<MainActivity, CheckoutFragment> {
        // This must come first: the next line fills MemoryStorage.shoppingCart with !!, so the
        // cart has to exist once the restaurant is selected.
        loadCompanyAndSelect(restaurantId)
        MemoryStorage.shoppingCart!!.items = items.map { item(it) }.toMutableList()
        val main = launchMain()
        main.navigate(R.id.checkoutFragment, CheckoutFragment.getBundle(MemoryStorage.selectedRestaurant!!, MemoryStorage.shoppingCart!!, false))
        // navigate only schedules the fragment transaction. The view exists only after the looper
        // has run, which waitUntil does in 50 ms steps.
        waitUntil(what = "checkout") { main.screen<CheckoutFragment>()?.view != null }
        return main to main.screen<CheckoutFragment>()!!
    }

    /**
     * Reads a TextView of the checkout layout by id; requireView throws if the fragment's view is
     * gone.
     */
    private fun CheckoutFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * The card is created on the server for the new account, and the card it returns is put into
     * MemoryStorage.user's billing so checkout finds a saved card.
     */
    private fun signUpWithCard() {
        val user = signUp("ann@example.com")
        API.customer.addCreditCard(user.id!!, PaymentMethod().apply { number = "4242424242424242"; expDate = "12/40"; cvc = "123"; zip = "78701" })
            .blockingGet().body()!!.let { card -> MemoryStorage.user!!.billing = com.zalrofen.models.Billing().apply { cards = mutableListOf(card) } }
    }

    @Test
    fun twoItemsArePricedAndOrderedWithASavedCard() {
        // Must run before openCheckout so checkout starts with a logged-in user who already holds
        // a card.
        signUpWithCard()
        val (main, checkout) = openCheckout("101", "t1", "d3")
        // 4.50 + 2.75, and 8.25% tax
        waitUntil(what = "prices") { checkout.text(R.id.checkout_total).contains("7.85") }
        checkout.requireView().findViewById<View>(R.id.checkout_place_order).safeClick()
        waitUntil(what = "confirmation") { main.screen<UserConfirmationFragment>()?.view != null }
        // single() also proves that exactly one order reached the server, and the app must
        // remember that order's id.
        assertEquals(server.data.orders.single().id, MemoryStorage.recentOrderId)
        assertEquals(7.85, server.data.orders.single().totalDue!!, 0.001)
        // After ordering, the cart is emptied but not removed: shoppingCart itself stays non-null.
        assertTrue(MemoryStorage.shoppingCart!!.items.isNullOrEmpty())
    }

    @Test
    fun promoCodesAppliedRefusedOrEmpty() {
        // 23.00 of items: SAVE5 ($5, from $20) applies, BIG15 (from $30) does not, TAKE10 (10%) is worse than SAVE5
        val (main, checkout) = openCheckout("101", "b2", "d1", "b1")
        // A non-empty total means checkout has priced the cart, so the promo steps start only
        // after the first pricing.
        waitUntil(what = "prices") { checkout.text(R.id.checkout_total).isNotEmpty() }
        // Opens the promo dialog from the checkout row and returns its root view. It is called a
        // second time below because applying a code closes the dialog.
        fun openPromo(): View {
            checkout.requireView().findViewById<View>(R.id.checkout_promo).safeClick()
            waitUntil(what = "promo dialog") { main.screen<PromoCodeDialogFragment>()?.view != null }
            return main.screen<PromoCodeDialogFragment>()!!.requireView()
        }
        // The error is hidden before each code, so refusal() waits for this code's answer instead
        // of finding the previous error still visible.
        fun View.enter(code: String) {
            findViewById<View>(R.id.promocode_error).visibility = View.GONE
            findViewById<EditText>(R.id.promocode_edittext).setText(code)
            findViewById<View>(R.id.promocode_button).safeClick()
        }
        fun View.refusal(): String {
            waitUntil(what = "refusal") { findViewById<View>(R.id.promocode_error).visibility == View.VISIBLE }
            return findViewById<TextView>(R.id.promocode_error).text.toString()
        }
        var promo = openPromo()
        waitUntil(what = "apply disabled while empty") { !promo.findViewById<View>(R.id.promocode_button).isEnabled }
        // back from the background, one code still closes the dialog alone
        main.toBackgroundAndBack()
        promo.enter("NOPE")
        assertEquals(main.getString(R.string.promo_invalid, "NOPE"), promo.refusal())
        // BIG15 needs 30.00 of items and the cart holds 23.00, so it is refused with the same
        // message as an unknown code.
        promo.enter("BIG15")
        assertEquals(main.getString(R.string.promo_invalid, "BIG15"), promo.refusal())

        // SAVE5 needs 20.00 and the cart holds 23.00, so it applies: the dialog closes and the
        // promo row shows the code.
        promo.enter("SAVE5")
        waitUntil(what = "back to checkout with the promo") { main.screen<PromoCodeDialogFragment>() == null && checkout.text(R.id.checkout_promo).contains("SAVE5") }
        // Identity check: applying the code returned to the same CheckoutFragment instance instead
        // of building a new one.
        assertTrue(main.screen<CheckoutFragment>() === checkout)
        val prices = checkout.requireView().findViewById<RecyclerView>(R.id.checkout_prices)
        // Only rows the RecyclerView has laid out have view holders; unbound rows give null and
        // count as not found.
        waitUntil(what = "promo row") { (0 until (prices.adapter?.itemCount ?: 0)).any { prices.findViewHolderForAdapterPosition(it)?.itemView?.let { v -> visibleTexts(v).any { t -> t.contains("SAVE5") } } == true } }
        // Kept so the test can show that the refused TAKE10 leaves the total unchanged.
        val total = checkout.text(R.id.checkout_total)

        promo = openPromo()
        // TAKE10 would take 10% of 23.00, which is 2.30, less than SAVE5's 5.00, so SAVE5 stays
        // and the dialog answers with better_promo_applied.
        promo.enter("TAKE10")
        assertEquals(main.getString(R.string.better_promo_applied), promo.refusal())
        // The refusal leaves the dialog open, so the test closes it through its nav controller.
        main.screen<PromoCodeDialogFragment>()!!.navController!!.popBackStack()
        assertEquals(total, checkout.text(R.id.checkout_total))
        assertEquals("SAVE5", MemoryStorage.shoppingCart!!.discounts!!.single().promoCode)
    }

    @Test
    fun anUnknownPaymentStatusIsPolledUntilTheOrderIsKnown() {
        signUpWithCard()
        val (main, checkout) = openCheckout("101", "t1")
        waitUntil(what = "prices") { checkout.text(R.id.checkout_total).isNotEmpty() }
        // The order call now answers 502, yet the order is still recorded on the server, so the
        // reply alone does not tell the app whether payment went through.
        server.statusAfterTakingOrder = 502
        checkout.requireView().findViewById<View>(R.id.checkout_place_order).safeClick()
        // The unknown-status dialog must appear first. The confirmation then follows with no
        // further click, so the app finds the order by itself.
        waitUntil(what = "unknown status") { main.screen<UnknownPaymentStatusDialogFragment>()?.view != null }
        waitUntil(what = "confirmation") { main.screen<UserConfirmationFragment>()?.view != null }
        // The confirmation receives the order as a Serializable under BaseFragment.resultKey.
        val shown = main.screen<UserConfirmationFragment>()!!.requireArguments().getSerializable(BaseFragment.resultKey) as Order
        assertEquals(server.data.orders.single().id, shown.id)
        assertEquals("Submitted", shown.status)
        assertEquals(shown.id, MemoryStorage.recentOrderId)
        assertTrue(MemoryStorage.shoppingCart!!.items.isNullOrEmpty())
    }

    @Test
    fun anItemNoLongerServedIsShownAndTakenOut() {
        // There is no user here, because this test ends before an order is placed. At restaurant
        // 103 one of the two items is expected to be unavailable, which opens the
        // unavailable-items dialog.
        val (main, checkout) = openCheckout("103", "t2", "t3")
        waitUntil(what = "unavailable items") { main.screen<ReorderItemAvailableDialogFragment>()?.view != null }
        val dialog = main.screen<ReorderItemAvailableDialogFragment>()!!.requireView()
        dialog.findViewById<View>(R.id.reorder_itemavailable_cotinue).safeClick()
        // Both conditions must hold together: the dialog is gone and the cart is down to one line.
        waitUntil(what = "revalidated") { main.screen<ReorderItemAvailableDialogFragment>() == null && MemoryStorage.shoppingCart!!.items!!.size == 1 }
        assertEquals("t2", MemoryStorage.shoppingCart!!.items!!.single().id)
        assertFalse(checkout.text(R.id.checkout_total).isEmpty())
        assertNull(main.screen<ReorderItemAvailableDialogFragment>())
    }
}
