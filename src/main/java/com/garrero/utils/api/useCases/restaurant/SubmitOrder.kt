package com.garrero.utils.api.useCases.restaurant

import com.garrero.application.MyApplication
import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Order
import com.zalrofen.models.ShoppingCart
import com.zalrofen.services.storage.SpStorage
import io.reactivex.Single
import retrofit2.Response

object SubmitOrder {
    fun execute(shoppingCart: ShoppingCart): Single<Response<Order>> {
        return API.restaurant.submitOrder(shoppingCart)
            .map {
                // Only a response with a body updates state. An error leaves the cart and the
                // recent order as they were.
                it.body()?.let { order -> onOrderPlaced(shoppingCart, order) }
                return@map it
            }
    }

    /** The placed order becomes the one Home tracks, its fulfilment the one the next start offers
     *  again, and the cart starts over with the same options. */
    fun onOrderPlaced(shoppingCart: ShoppingCart, order: Order) {
        MemoryStorage.recentOrderId = order.id
        // The fulfilment key is written only when a delivery type was selected. Otherwise the
        // earlier value stays.
        shoppingCart.orderOptions?.selectedDeliveryType?.let { type ->
            SpStorage.saveStringKey(MyApplication.appContext, "fulfillmentKey", type)
        }
        // A fresh cart keeps the restaurant, options and time but none of the items.
        MemoryStorage.shoppingCart = ShoppingCart().apply {
            restaurantId = shoppingCart.restaurantId
            orderOptions = shoppingCart.orderOptions
            cnWhen = shoppingCart.cnWhen
        }
        // Observers are told only after the new cart is stored, so they read the reset cart.
        MemoryStorage.invokeShoppingCartChangeObserver()
    }
}
