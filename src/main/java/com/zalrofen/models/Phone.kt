/*
 * A phone number, which may be null.
 */
package com.zalrofen.models

import java.io.Serializable

class Phone(var number: String? = null) : Serializable
