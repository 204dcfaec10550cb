/*
 * Renders PriceCellUI rows from item_price_cell. getViewHolder binds the layout and hands the
 * binding and the listener to BaseViewHolder through PriceCellViewHolder, which sets the title and
 * the formatted amount on each bind.
 */
package com.garrero.modules.checkout.price

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemPriceCellBinding
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/** A price row: label and amount; a tap goes to the list's listener. */
class CheckoutPriceCellAdapterDelegate : BaseAdapterDelegate<PriceCellUI>() {

    /**
     * Every PriceCellUI matches, whatever its priceCellType.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is PriceCellUI

    override val layoutId: Int
        get() = R.layout.item_price_cell

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<PriceCellUI> =
        PriceCellViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemPriceCellBinding = ItemPriceCellBinding.bind(itemView)

    inner class PriceCellViewHolder(
        private val binding: ItemPriceCellBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<PriceCellUI>(binding, itemListener) {

        override fun bind(item: PriceCellUI, position: Int) {
            binding.ipcTitle.text = item.title
            // A null amount leaves the amount blank instead of showing a zero price.
            binding.ipcAmount.text = item.amount?.convertToCurrency() ?: ""
        }
    }
}
