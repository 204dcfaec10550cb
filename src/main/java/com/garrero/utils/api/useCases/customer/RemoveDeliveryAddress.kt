package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * This class represents use case to remove a saved delivery address
 */
object RemoveDeliveryAddress {
    fun execute(userId: String, addressId: String): Single<Response<ResponseBody>> {
        return API.customer.removeDeliveryAddress(userId, addressId)
            .map {
                // As with cards, the stored list changes only after the server succeeds.
                if (it.isSuccessful) {
                    // Removes every stored address with this id. Without a stored user or address
                    // list, nothing changes.
                    MemoryStorage.user?.delivery?.addresses?.removeAll { address -> address.id == addressId }
                }
                return@map it
            }
    }
}
