package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response

object UpdateNotification {

    fun execute(user: User): Single<Response<User>> {

        // Tagged before the request so the sent body carries the same marker as the stored
        // response.
        user.serverResponse = 10

        // A null user id sends an empty path segment. The cached user is replaced only when the
        // call succeeds.
        return API.customer.updateNotification(user.id ?: "", user).map {
            it.body()?.serverResponse = 10
            if (it.isSuccessful) MemoryStorage.setUser(it.body())
            it
        }

    }

}
