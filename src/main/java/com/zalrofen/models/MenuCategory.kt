package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

class MenuCategory : Serializable {
    var id: String? = null
    var name: String? = null
    /**
     * Categories are shown in this order through RestaurantMenu.sortedMenuCategories.
     */
    @Json(name = "sort_order")
    var sortOrder: Int = 0
    var items: List<MenuItem> = emptyList()
    /** The rows that the menu list shows, built by RestaurantMenu.buildMenuItemsUI. */
    var menuItemUIs: List<MenuItemUI> = emptyList()
}
