package com.zalrofen.services.ui.itemDecorations

/** The sticky header's pure logic, free of Android views. Positions are adapter positions; -1 is none. */
object StickyHeaderMath {
    const val NO_POSITION = -1

    /** The nearest header at or above [itemPosition], or [NO_POSITION]. */
    fun findHeaderPosition(itemPosition: Int, isHeader: (Int) -> Boolean): Int {
        // e.g. with headers at 0 and 5, item 7 gives 5 and item 4 gives 0.
        var position = itemPosition
        // Walks up one row per step, so each call costs one check per row above the item; a
        // negative start gives NO_POSITION.
        while (position >= 0) {
            if (isHeader(position)) return position
            position--
        }
        return NO_POSITION
    }

    /**
     * The header to keep stuck for the first visible row: that row's section header. None while no
     * row shows, or while the disclaimer (row 0 when [hasDisclaimer]) is the first visible row.
     */
    fun stickyHeaderPosition(firstVisiblePosition: Int, hasDisclaimer: Boolean, headerPositionForItem: (Int) -> Int): Int = when {
        // A first visible position of -1 means no row is bound.
        firstVisiblePosition < 0 -> NO_POSITION
        hasDisclaimer && firstVisiblePosition == 0 -> NO_POSITION
        else -> headerPositionForItem(firstVisiblePosition)
    }

    /**
     * How far up (a value <= 0) the sticky header is pushed by the next header coming up under it:
     * [stickyBottom] is where the sticky header ends and [nextHeaderTop] where the next header row
     * starts (null when none shows), both in the list's coordinates.
     */
    fun pushOffset(stickyBottom: Int, nextHeaderTop: Int?): Int =
        if (nextHeaderTop != null && nextHeaderTop < stickyBottom) nextHeaderTop - stickyBottom else 0
}
