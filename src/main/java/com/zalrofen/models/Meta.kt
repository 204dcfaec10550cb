/*
 * Extra data sent with a request, naming the platform.
 */
package com.zalrofen.models

class Meta(var platform: String = "")
