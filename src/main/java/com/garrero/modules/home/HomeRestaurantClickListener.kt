package com.garrero.modules.home

/** The actions of Home's restaurant card. */
interface HomeRestaurantClickListener {
    /** Start order, or Continue order when the cart has items. */
    fun onStartOrderClick()

    /**
     * Opens the location picker from the card's location link.
     */
    fun onChangeLocationClick()
}
