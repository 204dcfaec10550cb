/*
 * Binds Vehicle items of the curbside colour list. The holder resolves a swatch through
 * CurbsideVehicleInfoView.colorRes, writes the colour name and reflects isColorSelected as the
 * row's selected state.
 */
package com.garrero.modules.orderOptionDialog.curbside

import android.view.View
import androidx.core.content.ContextCompat
import com.garrero.R
import com.garrero.databinding.ItemCurbsideColorBinding
import com.zalrofen.models.Vehicle
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/** A vehicle colour of the curbside selector: a swatch and its name, outlined when chosen. */
class CurbsideColorAdapterDelegate : BaseAdapterDelegate<Vehicle>() {

    /**
     * Any Vehicle matches, exactly as in the type delegate.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is Vehicle

    override val layoutId: Int
        get() = R.layout.item_curbside_color

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Vehicle> =
        CurbsideColorViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemCurbsideColorBinding = ItemCurbsideColorBinding.bind(itemView)

    inner class CurbsideColorViewHolder(
        private val binding: ItemCurbsideColorBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<Vehicle>(binding, itemListener) {

        override fun bind(item: Vehicle, position: Int) {
            // colorRes matches the seven names exactly: "Red" gives vehicle_red, while "red", null
            // or any other text gives vehicle_other.
            binding.iccoSwatch.setBackgroundColor(
                ContextCompat.getColor(itemView.context, CurbsideVehicleInfoView.colorRes(item.color))
            )
            binding.iccoText.text = item.color
            // Uses isColorSelected, not the type flag, so the type choice and the colour choice
            // are kept apart on the same Vehicle.
            binding.root.isSelected = item.isColorSelected
        }
    }
}
