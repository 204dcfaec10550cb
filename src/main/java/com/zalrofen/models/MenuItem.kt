package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

class MenuItem : Serializable {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var price: Double? = null
    var image: String? = null
    /** The sizes to choose one of; empty when the item comes in one size. */
    var sizes: List<MenuItemCRbtn> = emptyList()
    /**
     * Empty rather than null when the item has no modifier groups.
     */
    @Json(name = "modifier_categories")
    var modifierCategories: List<MenuModifierCategory> = emptyList()
}
