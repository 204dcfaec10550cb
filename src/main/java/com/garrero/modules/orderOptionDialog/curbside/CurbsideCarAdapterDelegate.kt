/*
 * Binds Vehicle items of the curbside type list. The delegate claims the item and inflates
 * item_curbside_car, and its holder copies the type text and the selection flag into the row.
 */
package com.garrero.modules.orderOptionDialog.curbside

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemCurbsideCarBinding
import com.zalrofen.models.Vehicle
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/** A vehicle type of the curbside selector, outlined when it is the chosen one. */
class CurbsideCarAdapterDelegate : BaseAdapterDelegate<Vehicle>() {

    /**
     * Any Vehicle matches, which is the same test CurbsideColorAdapterDelegate uses, so the item
     * alone cannot tell a type row from a colour row.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is Vehicle

    override val layoutId: Int
        get() = R.layout.item_curbside_car

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Vehicle> =
        CurbsideCarViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemCurbsideCarBinding = ItemCurbsideCarBinding.bind(itemView)

    inner class CurbsideCarViewHolder(
        private val binding: ItemCurbsideCarBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<Vehicle>(binding, itemListener) {

        override fun bind(item: Vehicle, position: Int) {
            binding.iccaText.text = item.vehicleType
            // Set only on bind, so a changed choice shows only after the row is rebound.
            binding.root.isSelected = item.isVehicleTypeSelected
        }
    }
}
