package com.zalrofen.models

import java.io.Serializable

/** A row of the menu list: an item and the category it is shown under. */
class MenuItemUI(val menuItem: MenuItem, val categoryId: String?) : Serializable
