/*
 * Registers a new user, forcing opt-out when the stored company's country is "CAN". When the
 * server returns a user with an id, it stores that user and links the id with Amplitude, Sift and
 * Embrace.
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

object Signup {
    fun execute(user: User): Single<Response<User>> {

        // Users of companies located in Canada ("CAN") are opted out
        val country = MemoryStorage.company?.address?.country
        // Any other country, or no stored company, leaves isOptout as the caller set it.
        if (country == "CAN") {
            user.isOptout = true
        }

        // serverResponse 8 is set both on the outgoing user and on the returned one.
        user.serverResponse = 8
        return API.customer.signUp(user)
                .map {
                    if (
                            it.body() != null &&
                            it.body()?.id != null) {

                        it.body()?.serverResponse = 8
                        // A body with no id, or an error response, leaves MemoryStorage.user
                        // unchanged.
                        MemoryStorage.user = it.body()
                        Amplitude.getInstance().setUserId(it.body()?.id)
                        Sift.setUserId(it.body()?.id)

                        // embrace link this user
                        EmbraceUtils.linkUser(it.body()!!)
                    }
                    return@map it
                }
    }
}
