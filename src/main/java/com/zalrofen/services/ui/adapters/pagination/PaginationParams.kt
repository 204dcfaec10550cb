package com.zalrofen.services.ui.adapters.pagination

/** Where a paged list stands: the next page's [offset], the page size [limit] and whether all pages came. */
class PaginationParams(
    var offset: Int = 0,
    val limit: Int = DEFAULT_PAGE_SIZE,
    var isLastPage: Boolean = false,
    var totalPages: Int = 0
) {
    /**
     * limit is kept: a reset only rewinds to the first page and clears the last-page flag.
     */
    fun reset() {
        offset = 0
        isLastPage = false
        totalPages = 0
    }

    companion object {
        const val DEFAULT_PAGE_SIZE = 10
    }
}
