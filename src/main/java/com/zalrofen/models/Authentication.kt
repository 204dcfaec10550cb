package com.zalrofen.models

import com.squareup.moshi.Json

/** The body of log in, reset password and change password requests. */
class Authentication(
    var email: String? = null,
    var password: String? = null,
    var code: String? = null
) {
    @Json(name = "server_response")
    var serverResponse: Int = 0
    /**
     * Both fields have defaults, so a request needs only the constructor values.
     */
    var meta: Meta? = null
}
