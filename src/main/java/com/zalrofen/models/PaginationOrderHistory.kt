package com.zalrofen.models

/** A page of the order history: next is null on the last page. */
class PaginationOrderHistory {
    var count: Int = 0
    var next: String? = null
    /**
     * Empty rather than null when a page has no rows.
     */
    var results: List<OrderHistory> = emptyList()
}
