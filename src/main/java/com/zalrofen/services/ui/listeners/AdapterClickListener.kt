package com.zalrofen.services.ui.listeners

import android.view.View

/** Clicks from the rows of a list; the position is the row's adapter position. */
interface AdapterClickListener {
    /** A tap on the row itself. */
    fun onClick(view: View, position: Int)

    /** A second action inside the row, such as an info button. */
    fun onSecondaryClick(view: View, position: Int) {}

    /** A tap on a link or control inside the row that counts as a tap on the row. */
    fun onItemClick(view: View, position: Int) = onClick(view, position)

    /** A row's view changed in a way its owner may want to react to. */
    fun updateItemView(view: View) {}
}
