/*
 * Endpoints for restaurants, menus and orders under the one base URL; the sample menu is fetched
 * by company id, not restaurant id.
 */
package com.garrero.utils.api.services

import com.zalrofen.models.Order
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.ShoppingCart
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method returns the raw Response inside a Single, as the other services do.
 */
interface RestaurantService {
    @GET("restaurants/{restaurantId}")
    fun getRestaurantDetail(@Path("restaurantId") restaurantId: String): Single<Response<Restaurant>>

    /** The menu served at menuTime (the cart's cnWhen). */
    @GET("restaurants/{restaurantId}/menu")
    fun getRestaurantMenu(@Path("restaurantId") restaurantId: String, @Query("menu_time") menuTime: String): Single<Response<RestaurantMenu>>

    @GET("companies/{companyId}/sample-menu")
    fun getRestaurantSampleMenu(@Path("companyId") companyId: String): Single<Response<RestaurantMenu>>

    /**
     * Fetches an order by id, the kind of id SubmitOrder keeps as MemoryStorage.recentOrderId.
     */
    @GET("orders/{orderId}")
    fun getOrderDetail(@Path("orderId") orderId: String): Single<Response<Order>>

    /** Prices the cart; errors name items no longer served (34002) and refused promo codes. */
    @POST("orders/validate")
    fun validateOrder(@Body shoppingCart: ShoppingCart): Single<Response<ShoppingCart>>

    /**
     * Retrofit parses a body only for 2xx, so SubmitOrder resets the stored cart only after a
     * successful placement.
     */
    @POST("orders")
    fun submitOrder(@Body shoppingCart: ShoppingCart): Single<Response<Order>>
}
