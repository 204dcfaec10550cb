/*
 * Shows a short message bubble inside parentView, lined up with anchorView. Construction inflates
 * and attaches the bubble at scale zero, places it from both views' screen positions and puts a
 * touch listener on the parent. show() grows the bubble, then schedules dismiss() after duration
 * milliseconds on the main looper. dismiss() removes the listener, fades the bubble out over 200
 * ms and then removes it, and any touch-down on the parent also calls it.
 */
package com.garrero.utils.ui.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import com.garrero.databinding.ViewToastMessageBinding

class CustomToast(context: Context, message: String, val anchorView: View, val parentView: ViewGroup, val duration: Long = 3000L) {

    /**
     * Because the view is inflated with attach set to true, it is already in parentView before
     * show() runs; the zero scale set in init keeps it hidden until then.
     */
    private val binding = ViewToastMessageBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater, parentView, true)

    private var touchListener: View.OnTouchListener? = View.OnTouchListener { v, event ->
        // Screen coordinates, as isViewContains compares with.
        val rx = event.rawX
        val ry = event.rawY

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dismiss()

                // Every touch-down dismisses the bubble. The event is consumed only when it lands
                // outside the bubble's screen bounds, and a touch on the bubble itself passes
                // through.
                return@OnTouchListener !isViewContains(binding.root, rx, ry)
            }
            else -> false
        }
    }

    init {
        binding.toastText.text = message

        binding.root.measure(0, 0)

        val location = intArrayOf(-1, -1)
        anchorView.getLocationOnScreen(location)
        // The toast is placed in parentView, so the anchor's position is taken relative to it.
        val parentLocation = intArrayOf(0, 0)
        parentView.getLocationOnScreen(parentLocation)

        binding.root.scaleY = 0f
        binding.root.scaleX = 0f
        // The bubble is made as wide as the anchor.
        binding.root.layoutParams.width = anchorView.width
        binding.root.x = (location.first() - parentLocation.first()).toFloat()
        // The toast's top edge sits at the anchor's vertical centre, e.g. an anchor at y=400 with
        // height 100 in a parent at y=0 gives y=450.
        binding.root.y = (location.last() - parentLocation.last() + (anchorView.height / 2)).toFloat()

        parentView.setOnTouchListener(touchListener)
    }

    fun dismiss() {
        // The listener is removed first, so later touches on parentView no longer reach this
        // bubble.
        parentView.setOnTouchListener(null)

        // alphaBy(-1f) lowers alpha by one, so a bubble at the default 1 ends at 0 before it is
        // removed.
        binding.root.animate()
            .alphaBy(-1f)
            .setDuration(200)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                parentView.removeViewInLayout(binding.root)
            }
            .start()
    }

    fun show() {
        // Scale starts at 0 from init, so scaling by 1 ends at full size. The dismiss timer starts
        // only when this animation ends.
        binding.root.animate()
            .scaleYBy(1f)
            .scaleXBy(1f)
            .setDuration(200)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                Handler(Looper.getMainLooper()).postDelayed({ dismiss() }, duration)
            }
            .start()
    }

    private fun isViewContains(view: View, rx: Float, ry: Float): Boolean {
        val location = intArrayOf(-1, -1)
        view.getLocationOnScreen(location)
        val x = location.first()
        val y = location.last()
        val w = view.width
        val h = view.height


        // Bounds are inclusive: a view at x=100 with width 50 contains every rx from 100 to 150.
        return !(rx < x || rx > x + w || ry < y || ry > y + h)
    }

}
