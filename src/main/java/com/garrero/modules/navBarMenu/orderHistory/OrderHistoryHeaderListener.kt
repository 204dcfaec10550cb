/*
 * Tells the sticky-header decoration which adapter positions hold section titles, and fills the
 * pinned header view with the title text. Both read items through the fragment's adapter, and the
 * header uses the same layout as the title rows.
 */
package com.garrero.modules.navBarMenu.orderHistory

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemOrderHistoryTitleBinding
import com.zalrofen.models.HeaderData
import com.zalrofen.services.ui.itemDecorations.StickyHeaderInterface

/** The section headers of the order history, for its header decoration. */
class OrderHistoryHeaderListener(private val fragment: OrderHistoryFragment) : StickyHeaderInterface {

    override fun isHeader(itemPosition: Int): Boolean = fragment.adapter.getItem(itemPosition) is HeaderData<*>

    override fun getHeaderLayout(headerPosition: Int): Int = R.layout.item_order_history_title

    override fun bindHeaderData(header: View, headerPosition: Int) {
        // A non-header item or null data sets the text to null, which leaves the header blank.
        ItemOrderHistoryTitleBinding.bind(header).iohtTitle.text =
            (fragment.adapter.getItem(headerPosition) as? HeaderData<*>)?.data?.toString()
    }
}
