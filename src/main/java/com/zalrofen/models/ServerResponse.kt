package com.zalrofen.models

/**
 * The outcome of a call, as view models post it. type tells the calls apart; statusCode is the
 * HTTP status (666 when there was no connection, 504 on a time-out, 0 when none is known).
 */
class ServerResponse(success: Boolean, serverMessage: String, var type: Int = 0, errorCode: Int = 0) {
    /**
     * Typed nullable, but the constructor always sets it from success.
     */
    var isSuccessful: Boolean? = success
    var reason: String? = serverMessage
    var statusCode: Int = errorCode
}
