/*
 * Deletes a saved card on the server. On a successful status, it removes the first card with the
 * same id from the user held in MemoryStorage, so the local copy matches.
 */
package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * This class represents use case to remove saved credit card
 */

object RemoveCreditCard {
    fun execute(userId: String, cardId: String): Single<Response<ResponseBody>> {

        return API
                .customer.removeCreditCard(userId, cardId)
                .map {

                    if (it.isSuccessful) {
                        // If there is no stored user, no billing, or no matching card, the local
                        // list is left alone. Only the first match is removed.
                        val card = MemoryStorage.user?.billing?.cards?.firstOrNull {
                            it.id == cardId
                        }
                        card?.let {
                            MemoryStorage.user?.billing?.cards?.remove(it)
                        }
                    }
                    return@map it
                }
    }
}
