package com.zalrofen.models

import java.io.Serializable

/** One error of a response body: a code such as "34002", the value it is about, and a message. */
class Error(
    var code: String? = null,
    var value: String? = null,
    var message: String? = null
) : Serializable
