/*
 * Builds a tooltip as a vertical LinearLayout of an up arrow, a padded rounded bubble and a down
 * arrow, shown in a PopupWindow by the anchor. Setters return the view so calls chain before show.
 * Once the popup has placed itself, only the arrow on the anchor's side stays visible. Arrows read
 * the shared bubbleColor when drawing, so the color setter invalidates them to match the bubble.
 */
package com.zalrofen.services.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * A tooltip bubble pointing at [anchor]: shown in a popup under the anchor, or over it when there is
 * no room below, with a small arrow towards it. A tap on the bubble dismisses it.
 */
class CoachMarkView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * The anchor set here is required by show, which does nothing without it.
     */
    constructor(context: Context, anchor: View) : this(context, null as AttributeSet?) {
        this.anchor = anchor
    }

    /** The bubble holding the message text. */
    class CoachMarkMessage(context: Context) : FrameLayout(context) {
        val textView: TextView? = TextView(context)

        init {
            // 12 dp of padding around the text on every side.
            val padding = dpToPx(this, 12f)
            setPadding(padding, padding, padding, padding)
            addView(textView)
        }
    }

    private var anchor: View? = null
    private var popup: PopupWindow? = null
    /**
     * Shared by the bubble background and both arrows' onDraw.
     */
    @ColorInt private var bubbleColor: Int = Color.DKGRAY

    val coachMarkMessage: CoachMarkMessage? = CoachMarkMessage(context)
    private val arrowUp = Arrow(context, pointsUp = true)
    private val arrowDown = Arrow(context, pointsUp = false)

    val isShowing: Boolean get() = popup?.isShowing == true

    init {
        orientation = VERTICAL
        val arrowSize = dp(8f)
        // Each arrow is 16 dp wide, 8 dp tall, inset 24 dp from the start.
        addView(arrowUp, LayoutParams(arrowSize * 2, arrowSize).apply { marginStart = dp(24f) })
        addView(coachMarkMessage, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        addView(arrowDown, LayoutParams(arrowSize * 2, arrowSize).apply { marginStart = dp(24f) })
        setMessageBackgroundColor(bubbleColor)
        setOnClickListener { dismiss() }
    }

    fun setMessageBackgroundColor(@ColorInt color: Int): CoachMarkView {
        bubbleColor = color
        // A fresh drawable with 8 dp corners is made on every call.
        coachMarkMessage?.background = GradientDrawable().apply {
            setColor(color)
            cornerRadius = dp(8f).toFloat()
        }
        // Redrawing makes the arrows pick up the new bubbleColor.
        arrowUp.invalidate()
        arrowDown.invalidate()
        return this
    }

    fun setMessage(message: String): CoachMarkView {
        coachMarkMessage?.textView?.text = message
        return this
    }

    fun setMessageTextSize(sizeSp: Int): CoachMarkView {
        coachMarkMessage?.textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
        return this
    }

    fun setTextColor(@ColorInt color: Int): CoachMarkView {
        coachMarkMessage?.textView?.setTextColor(color)
        return this
    }

    fun setMessageTypeface(typeface: Typeface): CoachMarkView {
        coachMarkMessage?.textView?.typeface = typeface
        return this
    }

    /** Shows the bubble at the anchor; does nothing without an attached anchor or when showing. */
    fun show() {
        val anchor = anchor ?: return
        if (isShowing || !anchor.isAttachedToWindow) return
        val window = PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Neither focusable nor closed by outside touches, so it stays until dismiss runs, such as
        // on a tap.
        window.isOutsideTouchable = false
        window.isFocusable = false
        popup = window
        // Placed under the anchor, shifted 16 dp along the x axis.
        window.showAsDropDown(anchor, dp(16f), 0)
        // The popup goes over the anchor when there is no room under it; the arrow follows.
        arrowUp.visibility = if (window.isAboveAnchor) View.GONE else View.VISIBLE
        arrowDown.visibility = if (window.isAboveAnchor) View.VISIBLE else View.GONE
    }

    fun dismiss() {
        popup?.dismiss()
        // Clearing the reference makes isShowing false, letting show open a new popup.
        popup = null
    }

    private fun dp(value: Float): Int = dpToPx(this, value)

    private inner class Arrow(context: Context, private val pointsUp: Boolean) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            paint.color = bubbleColor
            val w = width.toFloat()
            val h = height.toFloat()
            path.reset()
            if (pointsUp) {
                // Tip at top centre, base along the bottom; the other branch mirrors it.
                path.moveTo(0f, h); path.lineTo(w / 2, 0f); path.lineTo(w, h)
            } else {
                path.moveTo(0f, 0f); path.lineTo(w / 2, h); path.lineTo(w, 0f)
            }
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}

/**
 * Converts dp to pixels, truncating any fraction.
 */
private fun dpToPx(view: View, value: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.resources.displayMetrics).toInt()
