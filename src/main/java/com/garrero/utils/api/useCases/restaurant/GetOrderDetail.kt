/*
 * Fetches one order by id and, when a body is present, runs
 * OrderUtils.checkForProgressAndCalendarIcon on it before passing the same response on.
 */
package com.garrero.utils.api.useCases.restaurant

import com.garrero.utils.api.API
import com.zalrofen.models.Order
import com.zalrofen.services.utils.OrderUtils
import io.reactivex.Single
import retrofit2.Response

object GetOrderDetail {

    fun execute(orderId: String): Single<Response<Order>> =
        API.restaurant.getOrderDetail(orderId).map {
            it.body()?.let { order ->
                OrderUtils.checkForProgressAndCalendarIcon(order)
            }
            it
        }
}
