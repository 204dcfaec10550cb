/*
 * Binds HeaderData items to section title rows. Because it claims every HeaderData, titles can sit
 * between OrderHistory rows in one adapter. The same layout is reused by the sticky header
 * listener for the pinned title.
 */
package com.garrero.modules.navBarMenu.orderHistory

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemOrderHistoryTitleBinding
import com.zalrofen.models.HeaderData
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/** The header row of a section of the order history ("Current Orders", "Past Orders"). */
class OrderHistoryTitleAdapterDelegate : BaseAdapterDelegate<HeaderData<String>>() {

    /**
     * The check is on the erased type, so any HeaderData is taken and bound as though it held a
     * String.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is HeaderData<*>

    override val layoutId: Int
        get() = R.layout.item_order_history_title

    // Header rows are not opened, so they get no listener.
    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<HeaderData<String>> =
        TitleViewHolder(getViewBinding(itemView))

    override fun getViewBinding(itemView: View): ItemOrderHistoryTitleBinding = ItemOrderHistoryTitleBinding.bind(itemView)

    /**
     * The base holder receives a null listener, which matches getViewHolder passing no
     * itemListener on.
     */
    inner class TitleViewHolder(private val binding: ItemOrderHistoryTitleBinding) :
        BaseViewHolder<HeaderData<String>>(binding, null) {

        override fun bind(item: HeaderData<String>, position: Int) {
            binding.iohtTitle.text = item.data
        }
    }
}
