/*
 * Signs in through loginWithSession with no arguments and handles the result the same way as
 * Login. The body, or null, becomes the current user, cookies are persisted and any user id is
 * linked with Amplitude, Sift and Embrace.
 */
package com.garrero.utils.api.useCases.customer

import com.amplitude.api.Amplitude
import com.garrero.utils.api.API
import com.garrero.utils.embrace.EmbraceUtils
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response
import siftscience.android.Sift

object LoginWithSession {
    fun execute(): Single<Response<User>> {
        return API.customer.loginWithSession().map {
            it.body()?.serverResponse = 1
            MemoryStorage.user = it.body()

            // Cookies are persisted whatever the response status.
            API.cookieManager.persistCookies()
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
