package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.zalrofen.models.Authentication
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Asks the server to email a verification code, which ChangePassword then takes
 */
object ResetPassword {
    /**
     * No stored state changes. Only the response says whether the email was sent.
     */
    fun execute(authentication: Authentication): Single<Response<ResponseBody>> =
        API.customer.resetPassword(authentication)
}
