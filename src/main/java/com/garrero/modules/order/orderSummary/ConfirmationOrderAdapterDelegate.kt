/*
 * Renders ShoppingCartItem rows of an order summary for the delegate-based adapter.
 * equalsItemViewType claims items of that type, getViewHolder wraps the row's binding, and bind
 * fills it. The delegate keeps no state, and each row reads only its own item.
 */
package com.garrero.modules.order.orderSummary

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemOrderSummaryBinding
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.gone
import com.zalrofen.services.extensions.visible
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/** An item of a placed order: quantity, name, the chosen size and modifiers, and the line price. */
class ConfirmationOrderAdapterDelegate : BaseAdapterDelegate<ShoppingCartItem>() {

    override fun equalsItemViewType(item: Any): Boolean = item is ShoppingCartItem

    override val layoutId: Int
        get() = R.layout.item_order_summary

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<ShoppingCartItem> =
        OrderItemViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemOrderSummaryBinding = ItemOrderSummaryBinding.bind(itemView)

    inner class OrderItemViewHolder(
        private val binding: ItemOrderSummaryBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<ShoppingCartItem>(binding, itemListener) {

        override fun bind(item: ShoppingCartItem, position: Int) {
            with(binding) {
                // A missing quantity shows as 1, so null reads "1x" and a quantity of 3 reads
                // "3x".
                iosQuantity.text = "${item.quantity ?: 1}x"
                iosName.text = item.name
                // Options without a name are dropped, and the rest are joined with comma and
                // space, for example "Large, Extra cheese".
                val options = item.options.mapNotNull { it.name }.joinToString(", ")
                iosOptions.text = options
                // visible is set again in the other branch because row views are reused, and one
                // may come from a row whose options were gone.
                if (options.isEmpty()) iosOptions.gone() else iosOptions.visible()
                // A null price shows empty text rather than a zero amount.
                iosPrice.text = item.price?.convertToCurrency() ?: ""
            }
        }
    }
}
