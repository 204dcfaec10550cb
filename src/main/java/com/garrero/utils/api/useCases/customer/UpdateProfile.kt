/*
 * Sends a profile update for userId, sets serverResponse to 9 on any returned body, and replaces
 * the cached user only on a successful response.
 */
package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response

object UpdateProfile {

    fun execute(userId: String, user: User): Single<Response<User>> =
        API.customer.updateProfile(userId, user).map {
            it.body()?.serverResponse = 9
            if (it.isSuccessful) MemoryStorage.setUser(it.body())
            it
        }
}
