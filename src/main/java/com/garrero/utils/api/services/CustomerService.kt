/*
 * Endpoints for the customer, their saved cards and addresses, and their device. Every call yields
 * Single<Response<…>>, so server errors and the interceptor's 504 and 666 arrive as values for
 * callers to check, not as Rx errors.
 */
package com.garrero.utils.api.services

import com.zalrofen.models.Address
import com.zalrofen.models.Authentication
import com.zalrofen.models.DeviceToken
import com.zalrofen.models.PaginationOrderHistory
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.User
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface CustomerService {
    /** The user of the session cookie, if it is still valid. */
    @GET("customers/session")
    fun loginWithSession(): Single<Response<User>>

    @POST("customers/login")
    fun login(@Body authentication: Authentication): Single<Response<User>>

    @POST("customers/logout")
    fun logout(): Single<Response<ResponseBody>>

    /** Emails a verification code for changePassword. */
    @POST("customers/password/reset")
    fun resetPassword(@Body authentication: Authentication): Single<Response<ResponseBody>>

    @POST("customers/password/change")
    fun changePassword(@Body authentication: Authentication): Single<Response<User>>

    @POST("customers")
    fun signUp(@Body user: User): Single<Response<User>>

    @GET("customers/me")
    fun getMyProfile(): Single<Response<User>>

    /**
     * updateProfile and updateNotification send the same whole User body and differ only in their
     * path.
     */
    @PUT("customers/{userId}")
    fun updateProfile(@Path("userId") userId: String, @Body user: User): Single<Response<User>>

    @PUT("customers/{userId}/notifications")
    fun updateNotification(@Path("userId") userId: String, @Body user: User): Single<Response<User>>

    /**
     * AddCreditCard puts the returned card first in the stored user's cards.
     */
    @POST("customers/{userId}/cards")
    fun addCreditCard(@Path("userId") userId: String, @Body card: PaymentMethod): Single<Response<PaymentMethod>>

    /**
     * Calls answering ResponseBody leave the body unparsed, so only the status and the raw body
     * are available.
     */
    @DELETE("customers/{userId}/cards/{cardId}")
    fun removeCreditCard(@Path("userId") userId: String, @Path("cardId") cardId: String): Single<Response<ResponseBody>>

    @POST("customers/{userId}/addresses")
    fun addDeliveryAddress(@Path("userId") userId: String, @Body address: Address): Single<Response<Address>>

    @PUT("customers/{userId}/addresses/{addressId}")
    fun updateDeliveryAddress(
        @Path("userId") userId: String,
        @Path("addressId") addressId: String,
        @Body address: Address
    ): Single<Response<Address>>

    /**
     * RemoveDeliveryAddress drops the stored address only when this answers 2xx.
     */
    @DELETE("customers/{userId}/addresses/{addressId}")
    fun removeDeliveryAddress(@Path("userId") userId: String, @Path("addressId") addressId: String): Single<Response<ResponseBody>>

    /** company_id, limit and offset. */
    @GET("customers/orders")
    fun getOrderHistory(@QueryMap query: Map<String, @JvmSuppressWildcards Any?>): Single<Response<PaginationOrderHistory>>

    /**
     * Not under customers, so no user id goes in the path.
     */
    @POST("devices")
    fun updateDeviceToken(@Body deviceToken: DeviceToken): Single<Response<ResponseBody>>
}
