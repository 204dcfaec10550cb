package com.zalrofen.models

import com.squareup.moshi.Json

/** A distance band of a delivery area and the fee charged within it. */
class DeliveryRange {
    @Json(name = "min_distance")
    var minDistance: Double? = null
    @Json(name = "max_distance")
    var maxDistance: Double? = null
    /**
     * Any of the bounds and the fee may be null when the server leaves them out.
     */
    var fee: Double? = null
}
