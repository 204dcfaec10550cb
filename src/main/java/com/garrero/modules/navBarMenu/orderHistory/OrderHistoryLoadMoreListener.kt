package com.garrero.modules.navBarMenu.orderHistory

import com.zalrofen.services.ui.adapters.pagination.OnLoadMoreListener

/** Asks for the next page of the order history, from where the list's paging stands. */
class OrderHistoryLoadMoreListener(private val fragment: OrderHistoryFragment) : OnLoadMoreListener {

    override fun onLoadMore() {
        // The page size and start are read from the adapter on each call and are not kept here.
        fragment.adapter.paginationParams.let {
            fragment.viewModel.getOrderHistory(it.limit, it.offset)
        }
    }
}
