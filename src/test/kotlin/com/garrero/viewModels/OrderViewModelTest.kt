/*
 * Drives OrderViewModel's validation and submission against a MockWebServer that answers queued
 * responses one per request, in order, so each call in a test uses up the next one. The view model
 * keeps its LiveData values between calls, so serverResponse is cleared by hand wherever a later
 * wait must see a fresh value.
 */
package com.garrero.viewModels

import android.os.Looper
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.utils.storage.MemoryStorage
import com.garrero.waitUntil
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URI

/** The branches of validating and submitting a cart, against answers the server can give. */
@RunWith(RobolectricTestRunner::class)
class OrderViewModelTest {
    private val server = MockWebServer()
    private val viewModel = OrderViewModel()
    /**
     * Two items, t1 and d3, each of quantity 1; the error bodies below name these ids so the
     * expired-item lists can be checked against them.
     */
    private val cart = ShoppingCart().apply {
        items = mutableListOf(ShoppingCartItem().apply { id = "t1"; quantity = 1 }, ShoppingCartItem().apply { id = "d3"; quantity = 1 })
    }

    /**
     * Responses are enqueued before start, and the port comes from the app's api_base_url string
     * so that the view model's requests reach this server.
     */
    private fun startServer(vararg responses: MockResponse) {
        responses.forEach { server.enqueue(it) }
        server.start(URI(MyApplication.appContext.getString(R.string.api_base_url)).port)
    }

    private fun json(code: Int, body: String) = MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun validateUsesTheCartOfAFailedAnswerAndReportsOnlyUnreadableOnes() {
        startServer(
            json(200, """{"id":"c1","total_due":12.5,"items":[{"id":"t1"},{"id":"d3"}]}"""),
            json(400, """{"id":"c1","errors":[{"code":"34002","value":"d3","message":"gone"}]}"""),
            json(400, "<html>oops</html>")
        )
        viewModel.validateOrder(cart)
        waitUntil(what = "priced cart") { viewModel.shoppingCart.value?.totalDue == 12.5 }
        assertEquals(5, viewModel.serverResponse.value!!.type)

        // Cleared so that the assertNull below shows that a 400 with readable errors leaves
        // serverResponse untouched and only fills the expired items, here d3.
        viewModel.serverResponse.value = null
        viewModel.validateOrder(cart)
        waitUntil(what = "expired items") { viewModel.shoppingCartExpiredItems.value?.isNotEmpty() == true }
        assertEquals(listOf("d3"), viewModel.shoppingCartExpiredItems.value!!.map { it.id })
        assertNull(viewModel.serverResponse.value)

        // No reset is needed: serverResponse was just asserted null, so the wait below ends only
        // when the unreadable HTML answer produces a failure.
        viewModel.validateOrder(cart)
        waitUntil(what = "failure") { viewModel.serverResponse.value != null }
        assertFalse(viewModel.serverResponse.value!!.isSuccessful!!)
        assertEquals(400, viewModel.serverResponse.value!!.statusCode)
    }

    @Test
    fun submitWithoutConnectionOrTimeOrServerErrorOrRefusal() {
        MemoryStorage.shoppingCart = cart
        // No server: the connection fails (666)
        viewModel.submitOrder(cart)
        waitUntil(what = "no connection") { viewModel.serverResponse.value != null }
        assertEquals(666, viewModel.serverResponse.value!!.statusCode)
        assertEquals(6, viewModel.serverResponse.value!!.type)
        assertNull(viewModel.orderConfirmation.value)

        startServer(
            json(503, "{}"),
            json(400, """{"id":"o9","errors":[{"code":"34002","value":"t1","message":"gone"}]}"""),
            json(400, "not json")
        )
        // Cleared after the no-connection failure and not again, so the wait for the third submit
        // counts on the 503 and the readable refusal leaving it null.
        viewModel.serverResponse.value = null
        viewModel.submitOrder(cart)
        waitUntil(what = "unknown status") { viewModel.orderConfirmation.value != null }
        // A 503 is expected to still give a confirmation, with status Unknown, rather than a
        // failure.
        assertEquals("Unknown", viewModel.orderConfirmation.value!!.status)

        viewModel.submitOrder(cart)
        waitUntil(what = "refused order") { viewModel.orderConfirmation.value?.id == "o9" }
        assertEquals(listOf("t1"), viewModel.shoppingCartExpiredItems.value!!.map { it.id })

        viewModel.submitOrder(cart)
        waitUntil(what = "unreadable refusal") { viewModel.serverResponse.value != null }
        assertEquals(MyApplication.appContext.getString(R.string.something_went_wrong_submitorder), viewModel.serverResponse.value!!.reason)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
