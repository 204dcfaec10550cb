package com.zalrofen.services.ui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView whose start compound drawable lines up with the first line of text instead of being
 * centred on the whole text.
 */
class TextViewTopLeft(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        // compoundDrawables is left, top, right, bottom, and the start drawable sits on the right
        // in RTL.
        val drawable = compoundDrawables[if (layoutDirection == LAYOUT_DIRECTION_RTL) 2 else 0]
        val drawableHeight = drawable?.bounds?.height() ?: 0
        // With no drawable, no layout or no lines, the drawable keeps its usual place.
        if (textLayout != null && drawable != null && drawableHeight > 0 && textLayout.lineCount > 0) {
            val lineHeight = textLayout.getLineBottom(0) - textLayout.getLineTop(0)
            // TextView centres the drawable in the space between the compound paddings; move it to
            // the first line, top-aligned when it is taller than the line.
            val space = height - compoundPaddingTop - compoundPaddingBottom
            val centred = (space - drawableHeight) / 2
            val wanted = ((lineHeight - drawableHeight) / 2).coerceAtLeast(0)
            // Bounds are relative to the centred spot, so the shift moves the drawable away from
            // it. For a space of 100, a drawable of 24 and a line of 20: centred is 38, wanted is
            // 0 and shift is -38, so the drawable sits at the top.
            val shift = wanted - centred
            drawable.setBounds(0, shift, drawable.bounds.width(), shift + drawableHeight)
        }
        // The bounds are set before super.onDraw, so this frame already uses them.
        super.onDraw(canvas)
    }
}
