package com.garrero.utils.api.useCases.restaurant

import com.garrero.utils.api.API
import com.zalrofen.models.ShoppingCart
import io.reactivex.Single
import retrofit2.Response

/**
 * Prices the cart on the server; a refused cart comes back in the error body with its errors
 */
object ValidateOrder {
    /**
     * No stored state changes. The caller reads the priced cart from the body, or the refusal from
     * the error body.
     */
    fun execute(shoppingCart: ShoppingCart): Single<Response<ShoppingCart>> =
        API.restaurant.validateOrder(shoppingCart)
}
