package com.zalrofen.models

/** The payment token that Google Pay hands back. */
class GooglePayData(val token: String? = null)
