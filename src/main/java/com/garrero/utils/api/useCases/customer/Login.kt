/*
 * Signs in with credentials. Whatever the HTTP status, it stores the response body as the current
 * user, persists cookies and links any user id with Amplitude, Sift and Embrace.
 */
package com.garrero.utils.api.useCases.customer

import com.amplitude.api.Amplitude
import com.garrero.utils.api.API
import com.garrero.utils.embrace.EmbraceUtils
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Authentication
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response
import siftscience.android.Sift

object Login {
    fun execute(authentication: Authentication): Single<Response<User>> {
        return API
                .customer.login(authentication)
                .map {
                    // On a non-2xx response Retrofit's body() is null, so this sets
                    // MemoryStorage.user to null instead of keeping the previous user.
                    it.body()?.serverResponse = 1
                    MemoryStorage.user = it.body()
                    API.cookieManager.persistCookies()

                    // Amplitude and Sift get the id only when it is present, while Embrace below
                    // is linked with any non-null user.
                    it.body()?.let { user ->
                        user.id?.let { userId ->
                            Amplitude.getInstance().setUserId(userId)
                            Sift.setUserId(userId)
                        }
                    }

                    // embrace link this user
                    it.body()?.let { user ->
                        EmbraceUtils.linkUser(user)
                    }

                    return@map it

                }
    }


}
