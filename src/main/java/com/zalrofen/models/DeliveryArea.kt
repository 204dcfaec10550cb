package com.zalrofen.models

/** Read and written through DeliveryAreaJsonAdapter. */
class DeliveryArea {
    var id: String? = null
    /**
     * Empty rather than null when the area has no bands.
     */
    var deliveryRanges: List<DeliveryRange> = emptyList()
}
