/*
 * Draws a wheel of strings and turns touches into a selection. A single float offset drives it:
 * drags change it directly, while flings and settling run through the OverScroller, which
 * computeScroll reads each frame. onDraw places every row relative to offset. When motion stops,
 * select snaps offset onto a row and calls the listener only if the index changed, while setItems
 * and setCurrentPosition move it silently.
 */
package com.zalrofen.services.ui.loopview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A wheel picker: [VISIBLE_ITEMS] rows show, the selected one centred between two lines and
 * highlighted. Dragging or flinging scrolls the wheel, which then settles on the nearest item and
 * reports it to the listener.
 */
class LoopView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var items: List<String> = emptyList()
    private var listener: ((Int) -> Unit)? = null
    private val scroller = OverScroller(context)
    private var offset = 0f // scroll position in px: item i is centred at offset i * itemHeight

    /** The index of the selected item (0 with no items). */
    var selectedItem: Int = 0
        private set

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics)
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(0xDD, 0xDD, 0xDD)
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
    }

    /**
     * Example: a 250 px tall view gives 50 px rows; before layout this matches the row height
     * onMeasure asks for.
     */
    private val itemHeight: Float get() = if (height > 0) height.toFloat() / VISIBLE_ITEMS else textPaint.textSize * 2
    /**
     * The offset of the last item; 0 for zero or one item, which keeps every coerceIn range valid.
     */
    private val maxOffset: Float get() = (items.size - 1).coerceAtLeast(0) * itemHeight

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // Stops a running fling or settle so a finger can catch the wheel mid-motion.
            scroller.forceFinished(true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // A finger moving up gives a positive distanceY, raising offset and bringing later
            // items to the centre.
            offset = (offset + distanceY).coerceIn(0f, maxOffset)
            invalidate()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Velocity is negated because an upward fling is negative but must raise offset.
            scroller.fling(0, offset.toInt(), 0, -velocityY.toInt(), 0, 0, 0, maxOffset.toInt())
            // Land exactly on an item.
            val end = nearestIndex(scroller.finalY.toFloat(), itemHeight, items.size)
            // Example: with 50 px rows a fling ending at 137 rounds to index 3, so finalY becomes
            // 150.
            scroller.finalY = (end * itemHeight).toInt()
            postInvalidateOnAnimation()
            return true
        }
    })

    fun setItems(list: List<String>) {
        items = list.toList()
        // Re-clamps the current selection to the new list's size.
        setCurrentPosition(selectedItem)
    }

    fun setListener(onItemSelected: (Int) -> Unit) {
        listener = onItemSelected
    }

    /** Selects and centres an item without an animation or a call to the listener. */
    fun setCurrentPosition(position: Int) {
        scroller.forceFinished(true)
        selectedItem = if (items.isEmpty()) 0 else position.coerceIn(0, items.size - 1)
        offset = selectedItem * itemHeight
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Row height follows view height, so offset is recomputed to keep the selection centred.
        offset = selectedItem * itemHeight
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // VISIBLE_ITEMS rows of twice the text size plus padding; resolveSize lets a tighter
        // parent limit win.
        val wanted = (textPaint.textSize * 2 * VISIBLE_ITEMS).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (items.isEmpty()) return false
        val handled = gestures.onTouchEvent(event)
        // After a plain drag no scroll is running, so the wheel settles here; after a fling
        // computeScroll selects once it ends.
        if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && scroller.isFinished) settle()
        return handled || super.onTouchEvent(event)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.currY.toFloat().coerceIn(0f, maxOffset)
            // When the scroller finishes, offset snaps to the nearest item, which is selected;
            // otherwise another frame is requested.
            if (scroller.isFinished) select(nearestIndex(offset, itemHeight, items.size)) else postInvalidateOnAnimation()
            invalidate()
        }
    }

    /** Scrolls to the nearest item after a drag. */
    private fun settle() {
        val index = nearestIndex(offset, itemHeight, items.size)
        val target = (index * itemHeight).toInt()
        // Within a pixel of an item it selects at once; otherwise it animates and computeScroll
        // selects at the end.
        if (abs(target - offset) < 1f) select(index)
        else {
            scroller.startScroll(0, offset.toInt(), 0, target - offset.toInt(), SETTLE_MS)
            postInvalidateOnAnimation()
        }
    }

    private fun select(index: Int) {
        offset = index * itemHeight
        if (index != selectedItem) {
            selectedItem = index
            listener?.invoke(index)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val rowHeight = itemHeight
        val centerY = height / 2f
        val centerX = width / 2f
        canvas.drawLine(0f, centerY - rowHeight / 2, width.toFloat(), centerY - rowHeight / 2, linePaint)
        canvas.drawLine(0f, centerY + rowHeight / 2, width.toFloat(), centerY + rowHeight / 2, linePaint)
        val centred = nearestIndex(offset, rowHeight, items.size)
        // One extra row past each edge paints rows sliding in; centred index 10 draws rows 7 to
        // 13, clamped. With no items the range is empty.
        val first = (centred - VISIBLE_ITEMS / 2 - 1).coerceAtLeast(0)
        val last = (centred + VISIBLE_ITEMS / 2 + 1).coerceAtMost(items.size - 1)
        for (i in first..last) {
            // Row i is centred exactly when offset equals i * rowHeight.
            val y = centerY + i * rowHeight - offset
            val distance = abs(y - centerY) / rowHeight
            val highlighted = i == centred
            textPaint.color = if (highlighted) Color.rgb(0x21, 0x21, 0x21) else Color.GRAY
            textPaint.typeface = if (highlighted) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // Example: full alpha at the centre, about 170 one row away, 0 three rows away.
            textPaint.alpha = (255 * (1f - distance / (VISIBLE_ITEMS / 2 + 1))).roundToInt().coerceIn(0, 255)
            // Subtracting half of descent plus ascent centres the text vertically on y.
            canvas.drawText(items[i], centerX, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
    }

    companion object {
        const val VISIBLE_ITEMS = 5
        private const val SETTLE_MS = 200

        /** The item nearest to the centre at scroll [offset], for rows [itemHeight] high. */
        fun nearestIndex(offset: Float, itemHeight: Float, itemCount: Int): Int =
            if (itemCount == 0 || itemHeight <= 0f) 0 else (offset / itemHeight).roundToInt().coerceIn(0, itemCount - 1)
    }
}
