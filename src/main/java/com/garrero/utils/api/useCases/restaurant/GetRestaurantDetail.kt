/*
 * Fetches a restaurant by id, sets its state and fulfilmentText through RestaurantUtils, and
 * returns the same response; a missing body skips both steps.
 */
package com.garrero.utils.api.useCases.restaurant

import com.garrero.application.MyApplication
import com.garrero.utils.api.API
import com.zalrofen.models.Restaurant
import com.zalrofen.services.utils.RestaurantUtils
import io.reactivex.Single
import retrofit2.Response

object GetRestaurantDetail {

    fun execute(restaurantId: String): Single<Response<Restaurant>> =
        API.restaurant.getRestaurantDetail(restaurantId).map {
            it.body()?.let { restaurant ->
                restaurant.state = RestaurantUtils.getRestaurantState(restaurant)
                // Uses the application context, since this object has no context of its own.
                restaurant.fulfilmentText = RestaurantUtils.getFulfilmentTextForDetailsAPI(MyApplication.appContext, restaurant)
            }
            it
        }

}
