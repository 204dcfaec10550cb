/*
 * Binds a Restaurant into one row of the location picker. equalsItemViewType claims Restaurant
 * items, layoutId names the row layout, and getViewHolder wraps the row's view in a
 * RestaurantLocationViewHolder built on the view's binding. The holder fills the text fields in
 * bind and wires the info icon to the shared listener.
 */
package com.garrero.modules.locationPicker

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemRestaurantLocationBinding
import com.zalrofen.models.Restaurant
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * A restaurant row of the location picker: a tap on the row selects the restaurant, a tap on the
 * info icon opens its details (the listener's secondary click).
 */
class RestaurantLocationAdapterDelegate : BaseAdapterDelegate<Restaurant>() {

    /**
     * Only Restaurant items match, so other item types in the same list are left to other
     * delegates.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is Restaurant

    override val layoutId: Int
        get() = R.layout.item_restaurant_location

    /**
     * The holder gets both the binding and the listener, so it can fill the row and report clicks.
     */
    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<Restaurant> =
        RestaurantLocationViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemRestaurantLocationBinding =
        ItemRestaurantLocationBinding.bind(itemView)

    inner class RestaurantLocationViewHolder(
        private val binding: ItemRestaurantLocationBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<Restaurant>(binding, itemListener) {

        override fun bind(item: Restaurant, position: Int) {
            with(binding) {
                // A restaurant with no localeName shows its plain name.
                irlName.text = item.localeName ?: item.name
                irlAddress.text = item.address.restaurantDetailAddress
                irlHours.text = item.fulfilmentText
                // The position is read when the click happens, not when the row is bound, so a row
                // that has since moved still reports where it is now.
                irlInfo.setOnSafeClickListener { itemListener?.onSecondaryClick(it, bindingAdapterPosition) }
            }
        }
    }
}
