package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.zalrofen.models.Address
import io.reactivex.Single
import retrofit2.Response

/**
 * This class represents use case to change a saved delivery address; the caller replaces it in
 * the stored user's list
 */
object UpdateDeliveryAddress {
    fun execute(userId: String, address: Address): Single<Response<Address>> =
        API.customer.updateDeliveryAddress(userId, address.id ?: "", address)
}
