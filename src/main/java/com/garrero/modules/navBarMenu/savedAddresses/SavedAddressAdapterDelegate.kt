/*
 * Binds Address items to saved-address rows that show both delivery lines. The base holder
 * receives the listener for the row's main click. The remove icon reports a secondary click
 * through the same listener, so SavedAddressesDialogFragment can tell editing from removal.
 */
package com.garrero.modules.navBarMenu.savedAddresses

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemSavedAddressBinding
import com.zalrofen.models.Address
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * A saved address row: a tap on the row edits the address, a tap on the remove icon removes it
 * (the listener's secondary click).
 */
class SavedAddressAdapterDelegate : BaseAdapterDelegate<Address>() {

    override fun equalsItemViewType(item: Any): Boolean = item is Address

    override val layoutId: Int
        get() = R.layout.item_saved_address

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Address> =
        SavedAddressViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemSavedAddressBinding = ItemSavedAddressBinding.bind(itemView)

    inner class SavedAddressViewHolder(
        private val binding: ItemSavedAddressBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<Address>(binding, itemListener) {

        override fun bind(item: Address, position: Int) {
            with(binding) {
                isaLine1.text = item.deliveryLine1
                isaLine2.text = item.deliveryLine2
                // The position is read when the click happens, not when the row is bound, so a row
                // that has moved reports where it is now. Each bind replaces the icon's listener
                // left by the holder's previous item.
                isaRemove.setOnSafeClickListener { itemListener?.onSecondaryClick(it, bindingAdapterPosition) }
            }
        }
    }
}
