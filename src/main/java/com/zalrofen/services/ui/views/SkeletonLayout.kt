/*
 * A FrameLayout that paints rows of rounded grey bars over its children while isShowingSkeleton is
 * true. showSkeleton and hideSkeleton set the flag and the visibility together, so bars are drawn
 * only while the view is visible. Bar height, gap and corner radius are in dp and converted to
 * pixels once, at construction.
 */
package com.zalrofen.services.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

/** A loading placeholder: while shown it draws grey bars over its area. */
class SkeletonLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0xE0, 0xE0, 0xE0) }
    private val barHeight = px(16f)
    private val gap = px(12f)
    private val radius = px(4f)

    var isShowingSkeleton: Boolean = false
        private set

    init {
        setWillNotDraw(false)
    }

    fun showSkeleton() {
        isShowingSkeleton = true
        visibility = VISIBLE
        invalidate()
    }

    fun hideSkeleton() {
        isShowingSkeleton = false
        visibility = GONE
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The children are drawn first, so the bars cover them.
        super.dispatchDraw(canvas)
        if (!isShowingSkeleton) return
        val left = paddingLeft.toFloat()
        val width = (this.width - paddingLeft - paddingRight).toFloat()
        var top = paddingTop + gap
        var row = 0
        // Rows are added while a whole bar fits above the bottom padding. For example, at density
        // 1 with height 100 and no padding, bars start at 12, 40 and 68, and the next one at 96
        // would end at 112, so the loop stops.
        while (top + barHeight <= height - paddingBottom) {
            // Bars of varied lengths read as lines of text.
            val fraction = BAR_WIDTHS[row++ % BAR_WIDTHS.size]
            // Each bar's width is its row's fraction of the inner width, and the fractions repeat
            // from the fifth row.
            canvas.drawRoundRect(left, top, left + width * fraction, top + barHeight, radius, radius, paint)
            top += barHeight + gap
        }
    }

    private fun px(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

    private companion object {
        val BAR_WIDTHS = floatArrayOf(1f, 0.7f, 0.85f, 0.5f)
    }
}
