/*
 * Fetches the current user's profile and tags any body with serverResponse 11. It stores the user
 * in MemoryStorage only on a successful HTTP status.
 */
package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response

object GetMyProfile {
    fun execute() : Single<Response<User>> {

        return API.customer.getMyProfile()
                .map {
                    if (it.body() != null) it.body()?.serverResponse = 11
                    // A failed response leaves the stored user as it was.
                    if (it.isSuccessful) MemoryStorage.user = it.body()
                    return@map it
                }
    }

}
