/*
 * A menu made of categories. Each read of sortedMenuCategories returns a new list ordered by
 * sortOrder and leaves menuCategories in the order received.
 */
package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

class RestaurantMenu : Serializable {
    var id: String? = null
    @Json(name = "menu_categories")
    var menuCategories: List<MenuCategory> = emptyList()

    val sortedMenuCategories: List<MenuCategory>
        get() = menuCategories.sortedBy { it.sortOrder }

    /** Builds each category's list rows from its items. */
    fun buildMenuItemsUI() {
        // Replaces each category's rows rather than adding to them.
        menuCategories.forEach { category -> category.menuItemUIs = category.items.map { MenuItemUI(it, category.id) } }
    }
}
