package com.zalrofen.services.ui.adapters.pagination

/** Asked by [PaginationAdapter] for the next page (the first one too). */
interface OnLoadMoreListener {
    /**
     * Also called for the first page, so an implementation cannot assume a page is already loaded.
     */
    fun onLoadMore()
}
