/*
 * Builds Home's restaurant card in one call to getBinding, which inflates a new layout each time
 * and fills it from the restaurant, the order options and MemoryStorage's cart and menu. The Start
 * button's label and enabled state are decided when the card is built, so a later cart or menu
 * change needs a new card. Both clicks are only passed to the HomeRestaurantClickListener.
 */
package com.garrero.modules.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garrero.R
import com.garrero.databinding.ViewRestaurantHomepageBinding
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.OrderOptions
import com.zalrofen.models.Restaurant
import com.zalrofen.services.extensions.setOnSafeClickListener

/** Home's restaurant card: the restaurant, its hours, how the order is fulfilled, and Start. */
object HomeRestaurantView {

    fun getBinding(
        context: Context,
        parent: ViewGroup,
        restaurant: Restaurant,
        orderOptions: OrderOptions,
        isDeliveryOnly: Boolean?,
        listener: HomeRestaurantClickListener
    ): ViewRestaurantHomepageBinding {
        // The card is not attached to parent, so the caller must add binding.root itself.
        val binding = ViewRestaurantHomepageBinding.inflate(LayoutInflater.from(context), parent, false)
        with(binding) {
            // The localized name is used when present, and otherwise the plain name.
            vrhName.text = restaurant.localeName ?: restaurant.name
            // A delivery-only company's kitchens are not visited, so their address is not shown.
            vrhAddress.text = restaurant.address.restaurantDetailAddress
            // A null isDeliveryOnly counts as false, so the address is shown.
            vrhAddress.visibility = if (isDeliveryOnly == true) View.GONE else View.VISIBLE
            vrhHours.text = restaurant.fulfilmentText
            // For delivery with no selected address or no saved format, the delivery-no-address
            // text shows. Any type other than delivery or curbside, null included, shows the
            // pickup text.
            vrhOrderOption.text = when (orderOptions.selectedDeliveryType) {
                "delivery" -> orderOptions.selectedAddress?.savedAddressFormat
                    ?.let { context.getString(R.string.delivery_to, it) }
                    ?: context.getString(R.string.delivery_no_address)
                "curbside" -> context.getString(R.string.curbside_at)
                else -> context.getString(R.string.pickup_at)
            }
            // The label follows the same empty-cart test that
            // HomeRestaurantClickAdapter.onStartOrderClick uses to choose between a new order and
            // the menu.
            vrhStartOrderButton.text = context.getString(
                if (MemoryStorage.shoppingCart?.items.isNullOrEmpty()) R.string.homepage_startorder else R.string.continue_order
            )
            // The button is enabled only when the restaurant's state is available and a menu is
            // loaded in MemoryStorage.
            vrhStartOrderButton.isEnabled = restaurant.state.isAvailable() && MemoryStorage.restaurantMenu != null
            vrhStartOrderButton.setOnSafeClickListener { listener.onStartOrderClick() }
            vrhChangeLocation.setOnSafeClickListener { listener.onChangeLocationClick() }
        }
        return binding
    }
}
