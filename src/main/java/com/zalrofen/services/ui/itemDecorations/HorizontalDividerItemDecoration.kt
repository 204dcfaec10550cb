/*
 * Spaces the items of a horizontal list. getItemOffsets reserves room left of every item after the
 * first, plus padding at both ends, and onDraw paints the divider into each reserved gap, so both
 * rely on the same thickness.
 */
package com.zalrofen.services.ui.itemDecorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal list: [thickness] between items, filled with [divider], and
 * [horizontalPadding] before the first item and after the last.
 */
class HorizontalDividerItemDecoration(
    private val divider: Drawable,
    private val horizontalPadding: Int = 0,
    thickness: Int = divider.intrinsicWidth
) : RecyclerView.ItemDecoration() {

    /**
     * A drawable with no intrinsic width reports -1; clamping to 0 then turns drawing off.
     */
    private val thickness = thickness.coerceAtLeast(0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, 0, 0, 0)
        if (position == RecyclerView.NO_POSITION) return
        outRect.left = if (position == 0) horizontalPadding else thickness
        // A lone item (position 0 of 1) gets padding on both sides.
        if (position == state.itemCount - 1) outRect.right = horizontalPadding
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (thickness == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) continue
            val right = child.left - (child.layoutParams as RecyclerView.LayoutParams).leftMargin + child.translationX.toInt()
            divider.setBounds(right - thickness, child.top, right, child.bottom)
            divider.draw(c)
        }
    }
}
