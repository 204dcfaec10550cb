/*
 * Sends a password change. When the server returns a user with an id, it stores that user,
 * persists cookies and links the id with Amplitude, Sift and Embrace, as a sign-in does.
 */
package com.garrero.utils.api.useCases.customer

import com.amplitude.api.Amplitude
import com.garrero.utils.api.API
import com.garrero.utils.embrace.EmbraceUtils
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Authentication
import com.zalrofen.models.Meta
import com.zalrofen.models.User
import io.reactivex.Single
import retrofit2.Response
import siftscience.android.Sift

object ChangePassword {
    fun execute(emailAuthentication: Authentication): Single<Response<User>> {

        // The caller's Authentication object is changed in place: serverResponse 20 and a Meta
        // tagged "android_v3" are set before sending.
        emailAuthentication.serverResponse = 20
        emailAuthentication.meta = Meta("android_v3")

        return API.customer.changePassword(emailAuthentication)
                .map {
                    if (
                            it.body() != null &&
                            it.body()?.id != null) {

                        // The returned user is marked with serverResponse 1, the same value Login
                        // and LoginWithSession set. A body without an id is passed on untouched,
                        // and nothing is stored.
                        it.body()!!.serverResponse = 1
                        MemoryStorage.user = it.body()
                        API.cookieManager.persistCookies()
                        Amplitude.getInstance().setUserId(it.body()?.id)
                        Sift.setUserId(it.body()?.id)

                        // embrace link this user
                        EmbraceUtils.linkUser(it.body()!!)
                    }
                    return@map it
                }
    }
}
