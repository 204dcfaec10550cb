/*
 * Renders one PaymentMethod per row of the payment choice list from item_payment_variation.
 * getViewHolder binds the row layout and hands the binding and the click listener to
 * BaseViewHolder. bind then sets the icon and the label from cardType.
 */
package com.garrero.modules.checkout.paymentMethodSelect

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemPaymentVariationBinding
import com.zalrofen.models.PaymentMethod
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder
import com.zalrofen.services.utils.PaymentUtils

/** A payment choice: a saved card, Google Pay, or (no card type) adding a card. */
class PaymentVariationAdapterDelegate : BaseAdapterDelegate<PaymentMethod>() {

    /**
     * Any PaymentMethod matches, so in a shared list this delegate takes every one of them.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is PaymentMethod

    override val layoutId: Int
        get() = R.layout.item_payment_variation

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<PaymentMethod> =
        PaymentVariationViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemPaymentVariationBinding = ItemPaymentVariationBinding.bind(itemView)

    inner class PaymentVariationViewHolder(
        private val binding: ItemPaymentVariationBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<PaymentMethod>(binding, itemListener) {

        override fun bind(item: PaymentMethod, position: Int) {
            val context = itemView.context
            // A null cardType passes an empty type to getCardIcon, so PaymentUtils picks the
            // add-card row's icon.
            binding.ipvIcon.setImageResource(PaymentUtils.getCardIcon(item.cardType ?: ""))
            // The cases match the click handler in PaymentMethodVariationSelectDialogFragment; a
            // saved card shows the card_ending_in text filled with its cardNumberEnding.
            binding.ipvText.text = when (item.cardType) {
                null -> context.getString(R.string.checkout_add_card)
                "GooglePay" -> context.getString(R.string.paymentMethod_googlepay)
                else -> context.getString(R.string.card_ending_in, item.cardNumberEnding)
            }
        }
    }
}
