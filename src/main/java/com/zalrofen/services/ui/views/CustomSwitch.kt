/*
 * A horizontal row of TextView options built by setOptions, each given an equal share of the
 * width. selectedIndex holds the chosen option, and every assignment to it repaints all options
 * through refresh. A tap on an option that is not selected sets the index and then calls the
 * listener. Setting the index from code only repaints.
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

/** A segmented toggle (e.g. pickup / delivery / curbside): one option is selected at a time. */
class CustomSwitch(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * When this is null, taps still change the selection.
     */
    private var onSelected: ((Int) -> Unit)? = null

    /** The selected option's index, or -1 with no options; setting it does not call the listener. */
    var selectedIndex: Int = -1
        set(value) {
            // Clamped to the existing options: with three options, 5 becomes 2 and -3 becomes 0.
            field = if (childCount == 0) -1 else value.coerceIn(0, childCount - 1)
            refresh()
        }

    init {
        orientation = HORIZONTAL
        background = GradientDrawable().apply {
            setColor(Color.rgb(0xEE, 0xEE, 0xEE))
            cornerRadius = px(20f)
        }
    }

    fun setOptions(options: List<String>) {
        removeAllViews()
        options.forEachIndexed { index, option ->
            addView(TextView(context).apply {
                text = option
                gravity = Gravity.CENTER
                val padding = px(8f).toInt()
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // Tapping the option that is already selected does nothing, so the listener
                    // sees only real changes.
                    if (selectedIndex != index) {
                        selectedIndex = index
                        onSelected?.invoke(index)
                    }
                }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // The setter clamps this value, so the first setOptions turns -1 into 0, and an old index
        // past the new list becomes the last option. The assignment also runs refresh to paint the
        // new views.
        selectedIndex = if (options.isEmpty()) -1 else selectedIndex.coerceAtLeast(0)
    }

    /** Called with the index of an option the user selects. */
    fun setOnSelectedListener(listener: ((Int) -> Unit)?) {
        onSelected = listener
    }

    private fun refresh() {
        for (i in 0 until childCount) {
            // The cast holds because setOptions adds only TextViews.
            val option = getChildAt(i) as TextView
            val selected = i == selectedIndex
            option.isSelected = selected
            option.setTextColor(if (selected) Color.WHITE else Color.DKGRAY)
            // The selected option gets its own rounded fill on top of the row's background, while
            // unselected ones show the row's colour.
            option.background = if (selected) GradientDrawable().apply {
                setColor(Color.rgb(0x21, 0x21, 0x21))
                cornerRadius = px(20f)
            } else null
        }
    }

    /**
     * Converts dp to pixels for the screen density.
     */
    private fun px(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
}
