/*
 * Loads a restaurant menu, prepares its items with buildMenuItemsUI, and stores the menu in
 * MemoryStorage before returning the response.
 */
package com.garrero.utils.api.useCases.restaurant

import com.garrero.BuildConfig
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.RestaurantMenu
import io.reactivex.Single
import retrofit2.Response

object GetRestaurantMenu {

    fun execute(restaurantId: String, menuTime: String): Single<Response<RestaurantMenu>> {

        // Debug builds ignore both arguments and fetch a sample menu keyed by the company_id
        // string resource, while other build types fetch the requested menu.
        val requestObservable = when (BuildConfig.BUILD_TYPE) {
            "debug" -> {
                API.restaurant.getRestaurantSampleMenu(MyApplication.appContext.getString(R.string.company_id))
            }
            else -> {
                API.restaurant.getRestaurantMenu(restaurantId, menuTime)
            }
        }

        return requestObservable.map {
            // A missing body passes null to the store.
            MemoryStorage.setRestaurantMenu(it.body()?.apply { buildMenuItemsUI() })
            it
        }
    }
}
