package com.garrero.utils.api.useCases.customer

import com.garrero.utils.api.API
import com.zalrofen.models.DeviceToken
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Registers the device's push token, so that order-status messages reach it
 */
object UpdateDeviceToken {
    /**
     * Sent without a user id, to devices rather than under customers/.
     */
    fun execute(deviceToken: DeviceToken): Single<Response<ResponseBody>> =
        API.customer.updateDeviceToken(deviceToken)
}
