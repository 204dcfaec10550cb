/*
 * Passes the logout request straight through, leaving stored user data untouched.
 */
package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

object Logout {
    fun execute(): Single<Response<ResponseBody>> = API.customer.logout()
}
