/*
 * A clickable horizontal bar with a label on the left that fills the free width and a second text
 * on the right that wraps its content. The constructor reads android:text and colorAccent from the
 * layout. The accent colour fills a rounded background only when the layout gave no background.
 * text and rightText read and write the two TextViews directly.
 */
package com.zalrofen.services.ui.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A button with its label (android:text) on the left and a second text, [rightText], on the right. */
class SideTextButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val label = TextView(context)
    private val right = TextView(context)

    var text: CharSequence?
        get() = label.text
        set(value) { label.text = value }

    /**
     * Reading converts the CharSequence to a String, so any styling spans are lost.
     */
    var rightText: String
        get() = right.text.toString()
        set(value) { right.text = value }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        isFocusable = true
        // Index 0 is the label text and index 1 is the accent colour.
        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.colorAccent))
        // Without android:text, the label shows "Review order".
        label.text = attributes.getText(0) ?: "Review order"
        val accent = attributes.getColor(1, Color.rgb(0x21, 0x21, 0x21))
        attributes.recycle()
        // The superclass constructor has already applied any layout background, so that one is
        // kept.
        if (background == null) background = GradientDrawable().apply {
            setColor(accent)
            cornerRadius = px(8f)
        }
        val padding = px(16f).toInt()
        setPadding(padding, padding, padding, padding)
        for (view in listOf(label, right)) {
            view.setTextColor(Color.WHITE)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        // A width of 0 with weight 1 gives the label all the space the right text does not use,
        // which pushes the right text to the end.
        addView(label, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(right, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    private fun px(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
}
