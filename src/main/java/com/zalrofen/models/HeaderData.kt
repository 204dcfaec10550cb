package com.zalrofen.models

import java.io.Serializable

/** A section header row of a list, holding what the header shows (a title or a MenuCategory). */
open class HeaderData<T>(val data: T) : Serializable
