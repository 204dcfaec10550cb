package com.zalrofen.models

import com.squareup.moshi.Json
import java.io.Serializable

/** An option shown as a check box or a radio button: a size or a modifier. */
class MenuItemCRbtn : Serializable {
    var id: String? = null
    var name: String? = null
    var price: Double? = null
    @Json(name = "modifier_id")
    var modifierId: String? = null
    /**
     * A check box or radio button is unchecked unless the response says it is checked.
     */
    @Json(name = "is_checked")
    var isChecked: Boolean = false
}
