package com.garrero.modules.home

import com.garrero.R
import com.garrero.modules.locationPicker.LocationPickerFragment
import com.garrero.modules.mainViewPager.MainViewPagerFragment
import com.garrero.modules.orderOptionDialog.OrderOptionDialogFragment
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.services.utils.doAsync

/**
 * Home card's actions: a new order starts with its order options, a cart with items goes back to
 * the menu, and the location link opens the location picker.
 */
class HomeRestaurantClickAdapter(private val fragment: HomeFragment) : HomeRestaurantClickListener {

    override fun onStartOrderClick() {
        // An empty or missing cart starts a new order. Otherwise Continue shows the menu page, and
        // nothing happens when the parent is not MainViewPagerFragment.
        if (MemoryStorage.shoppingCart?.items.isNullOrEmpty()) {
            // The order options dialog opens without waiting for StartOrderAsyncAction.
            doAsync(task = StartOrderAsyncAction(fragment))
            fragment.navigate(
                R.id.orderOptionDialogFragment,
                OrderOptionDialogFragment.getBundle(MemoryStorage.shoppingCart?.orderOptions, HomeFragment::class.java.simpleName)
            )
        } else {
            (fragment.parentFragment as? MainViewPagerFragment)?.showMenuPage()
        }
    }

    override fun onChangeLocationClick() {
        fragment.navigate(R.id.locationPickerFragment, LocationPickerFragment.getBundle(false, HomeFragment::class.java.simpleName))
    }
}
