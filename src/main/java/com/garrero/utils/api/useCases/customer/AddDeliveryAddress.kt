package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.zalrofen.models.Address
import io.reactivex.Single
import retrofit2.Response

/**
 * This class represents use case to save a delivery address; the caller puts the saved address
 * in the stored user's list
 */
object AddDeliveryAddress {
    /**
     * Only posts the address. Unlike AddCreditCard, the stored user is not touched here.
     */
    fun execute(userId: String, address: Address): Single<Response<Address>> =
        API.customer.addDeliveryAddress(userId, address)
}
