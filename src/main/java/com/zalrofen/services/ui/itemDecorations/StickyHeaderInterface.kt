package com.zalrofen.services.ui.itemDecorations

import android.view.View
import androidx.annotation.LayoutRes

/** What [HeaderItemDecoration] needs from a sectioned list to draw its sticky header. */
interface StickyHeaderInterface {
    /** Whether the row at this adapter position is a section header. */
    fun isHeader(itemPosition: Int): Boolean

    /** The position of the header of the row's section (the row itself if it is a header), or -1. */
    fun getHeaderPositionForItem(itemPosition: Int): Int = StickyHeaderMath.findHeaderPosition(itemPosition, ::isHeader)

    /** The layout of the sticky copy of the header at this position. */
    @LayoutRes
    fun getHeaderLayout(headerPosition: Int): Int

    /** Fills the sticky copy [header] (inflated from [getHeaderLayout]) with the header at this position. */
    fun bindHeaderData(header: View, headerPosition: Int)
}
