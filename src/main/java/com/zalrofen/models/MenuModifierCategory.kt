package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/** A group of modifiers with its rules: at least minQuantity and at most maxQuantity (0: no
 * limit) checked. */
class MenuModifierCategory : Serializable {
    var id: String? = null
    var name: String = ""
    /**
     * Example: min 1 and max 1 means exactly one must be checked; min 0 and max 0 leaves the group
     * free.
     */
    @Json(name = "min_quantity")
    var minQuantity: Int = 0
    @Json(name = "max_quantity")
    var maxQuantity: Int = 0
    var modifiers: List<MenuItemCRbtn> = emptyList()
    /** Set to colour the group's badge on the next bind. */
    var showError: Boolean = false
    /** Set to pulse the group's badge once. */
    var animate: Boolean = false
}
