/*
 * A push token for this device, sent with its user and platform.
 */
package com.zalrofen.models

import com.squareup.moshi.Json

class DeviceToken(
    @Json(name = "user") var userIdOrEmail: String? = null,
    var token: String = "",
    var platform: String = "android"
)
