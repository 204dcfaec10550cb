/*
 * Binds PaymentMethod items to saved-card rows for the delegate-based list adapter and hands the
 * click listener to the base holder. The brand text is set as it stands, while the card ending and
 * the expiration are formatted into string resources.
 */
package com.garrero.modules.navBarMenu.paymentMethod

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemPaymentMethodBinding
import com.zalrofen.models.PaymentMethod
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/** A saved card: its brand, last four digits and expiration. */
class PaymentMethodAdapterDelegate : BaseAdapterDelegate<PaymentMethod>() {

    /**
     * Any PaymentMethod is claimed. The swipe helper also relies on this holder's type to decide
     * which rows may be swiped.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is PaymentMethod

    override val layoutId: Int
        get() = R.layout.item_payment_method

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<PaymentMethod> =
        PaymentMethodViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemPaymentMethodBinding = ItemPaymentMethodBinding.bind(itemView)

    inner class PaymentMethodViewHolder(
        private val binding: ItemPaymentMethodBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<PaymentMethod>(binding, itemListener) {

        override fun bind(item: PaymentMethod, position: Int) {
            val context = itemView.context
            binding.ipmCardType.text = item.cardType
            // orEmpty keeps a null ending or expiration from being formatted as the literal text
            // null.
            binding.ipmCardEnding.text = context.getString(R.string.card_ending_in, item.cardNumberEnding.orEmpty())
            binding.ipmExpDate.text = context.getString(R.string.card_expires, item.expDate.orEmpty())
        }
    }
}
