package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Written out with its cart, so the types of options and menuItemInfo must stay Serializable.
 */
class ShoppingCartItem : Serializable {
    var id: String? = null
    var name: String? = null
    var quantity: Int? = null
    var price: Double? = null
    /** The chosen size and modifiers. */
    var options: List<MenuItemCRbtn> = emptyList()
    /** (category id, item id) of the menu entry, found again when a past order is reordered. */
    @Json(name = "menu_item_info")
    var menuItemInfo: Pair<String, String>? = null
}
