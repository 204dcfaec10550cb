package com.garrero

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.checkout.expiredItems.ReorderItemAvailableDialogFragment
import com.garrero.modules.checkout.promoCodeDialog.PromoCodeDialogFragment
import com.garrero.modules.main.MainActivity
import com.garrero.modules.order.confirmation.user.UserConfirmationFragment
import com.garrero.stubs.server.OrderingApiServer
import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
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
    private lateinit var server: OrderingApiServer

    @Before
    fun setUp() {
        resetMemoryStorage()
        server = startApiServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun item(id: String) = ShoppingCartItem().apply { this.id = id; quantity = 1 }

    /** Main with a cart of the given items at restaurantId, then checkout opened as the menu opens it. */
    private fun openCheckout(restaurantId: String, vararg items: String): Pair<MainActivity, CheckoutFragment> {
        loadCompanyAndSelect(restaurantId)
        MemoryStorage.shoppingCart!!.items = items.map { item(it) }.toMutableList()
        val main = launchMain()
        main.navigate(R.id.checkoutFragment, CheckoutFragment.getBundle(MemoryStorage.selectedRestaurant!!, MemoryStorage.shoppingCart!!, false))
        waitUntil(what = "checkout") { main.screen<CheckoutFragment>()?.view != null }
        return main to main.screen<CheckoutFragment>()!!
    }

    private fun CheckoutFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun twoItemsArePricedAndOrderedWithASavedCard() {
        val user = signUp("ann@example.com")
        API.customer.addCreditCard(user.id!!, PaymentMethod().apply { number = "4242424242424242"; expDate = "12/40"; cvc = "123"; zip = "78701" })
            .blockingGet().body()!!.let { card -> MemoryStorage.user!!.billing = com.zalrofen.models.Billing().apply { cards = mutableListOf(card) } }

        val (main, checkout) = openCheckout("101", "t1", "d3")
        // 4.50 + 2.75, and 8.25% tax
        waitUntil(what = "prices") { checkout.text(R.id.checkout_total).contains("7.85") }
        checkout.requireView().findViewById<View>(R.id.checkout_place_order).safeClick()
        waitUntil(what = "confirmation") { main.screen<UserConfirmationFragment>()?.view != null }
        assertEquals(server.data.orders.single().id, MemoryStorage.recentOrderId)
        assertEquals(7.85, server.data.orders.single().totalDue!!, 0.001)
        assertTrue(MemoryStorage.shoppingCart!!.items.isNullOrEmpty())
    }

    @Test
    fun promoCodesAppliedRefusedOrEmpty() {
        val (main, checkout) = openCheckout("101", "b2", "d1")
        waitUntil(what = "prices") { checkout.text(R.id.checkout_total).isNotEmpty() }
        checkout.requireView().findViewById<View>(R.id.checkout_promo).performClick()
        waitUntil(what = "promo dialog") { main.screen<PromoCodeDialogFragment>()?.view != null }
        val promo = main.screen<PromoCodeDialogFragment>()!!.requireView()
        waitUntil(what = "apply disabled while empty") { !promo.findViewById<View>(R.id.promocode_button).isEnabled }

        promo.findViewById<EditText>(R.id.promocode_edittext).setText("NOPE")
        promo.findViewById<View>(R.id.promocode_button).safeClick()
        waitUntil(what = "invalid code") { promo.findViewById<View>(R.id.promocode_error).visibility == View.VISIBLE }
        assertTrue(promo.findViewById<TextView>(R.id.promocode_error).text.contains("NOPE"))

        promo.findViewById<EditText>(R.id.promocode_edittext).setText("TAKE10")
        promo.findViewById<View>(R.id.promocode_button).safeClick()
        waitUntil(what = "back to checkout with the promo") { main.screen<PromoCodeDialogFragment>() == null && checkout.text(R.id.checkout_promo).contains("TAKE10") }
        val prices = checkout.requireView().findViewById<RecyclerView>(R.id.checkout_prices)
        waitUntil(what = "promo row") { (0 until (prices.adapter?.itemCount ?: 0)).any { prices.findViewHolderForAdapterPosition(it)?.itemView?.let { v -> visibleTexts(v).any { t -> t.contains("TAKE10") } } == true } }
    }

    @Test
    fun anItemNoLongerServedIsShownAndTakenOut() {
        val (main, checkout) = openCheckout("103", "t2", "t3")
        waitUntil(what = "unavailable items") { main.screen<ReorderItemAvailableDialogFragment>()?.view != null }
        val dialog = main.screen<ReorderItemAvailableDialogFragment>()!!.requireView()
        dialog.findViewById<View>(R.id.reorder_itemavailable_cotinue).safeClick()
        waitUntil(what = "revalidated") { main.screen<ReorderItemAvailableDialogFragment>() == null && MemoryStorage.shoppingCart!!.items!!.size == 1 }
        assertEquals("t2", MemoryStorage.shoppingCart!!.items!!.single().id)
        assertFalse(checkout.text(R.id.checkout_total).isEmpty())
        assertNull(main.screen<ReorderItemAvailableDialogFragment>())
    }
}
