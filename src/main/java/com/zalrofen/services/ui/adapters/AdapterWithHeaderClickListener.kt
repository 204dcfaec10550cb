package com.zalrofen.services.ui.adapters

import android.view.View

/** Clicks on section headers: the header row in the list, and the sticky (focused) copy of it. */
interface AdapterWithHeaderClickListener {
    fun onHeaderClick(v: View, position: Int)
    /**
     * Fired from the sticky copy drawn over the list, not from a row in it.
     */
    fun onFocusedHeaderClick(v: View, position: Int)
}
