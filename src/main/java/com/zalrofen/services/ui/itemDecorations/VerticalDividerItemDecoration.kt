/*
 * Separates rows of a vertical list. getItemOffsets pushes every row but the first down by the
 * divider's height, and onDraw paints the divider into that gap just above each such row.
 */
package com.zalrofen.services.ui.itemDecorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A [divider] line (its intrinsic height) between the rows of a vertical list. */
class VerticalDividerItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    /**
     * Clamped because a drawable without an intrinsic height reports -1.
     */
    private val thickness: Int get() = divider.intrinsicHeight.coerceAtLeast(0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, 0, 0, 0)
        if (position > 0) outRect.top = thickness
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) continue
            // The gap ends at the row's top minus its margin; adding translationY keeps the line
            // with an animating row.
            val bottom = child.top - (child.layoutParams as RecyclerView.LayoutParams).topMargin + child.translationY.toInt()
            divider.setBounds(left, bottom - thickness, right, bottom)
            divider.draw(c)
        }
    }
}
