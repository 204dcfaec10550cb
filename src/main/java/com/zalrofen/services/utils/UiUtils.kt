package com.zalrofen.services.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * Fixes the height at the measured pixels, replacing WRAP_CONTENT or MATCH_PARENT, so the view
 * keeps its size until the first update.
 */
object UiUtils {
    /**
     * Grows (or shrinks) the view from its current height to targetHeight, laying out rootView on
     * each step so what is around the view follows; at the end the view wraps its content again and
     * onEnd runs.
     */
    fun heightResizeAnimation(targetHeight: Int, view: View, rootView: View, onEnd: () -> Unit) {
        val startHeight = view.height
        view.layoutParams = view.layoutParams.apply { height = startHeight }
        ValueAnimator.ofInt(startHeight, targetHeight).apply {
            duration = 200
            addUpdateListener {
                view.layoutParams = view.layoutParams.apply { height = it.animatedValue as Int }
                rootView.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Back to WRAP_CONTENT so later content changes resize the view; the final
                    // height is the content's, which can differ from targetHeight.
                    view.layoutParams = view.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                    onEnd()
                }
            })
            start()
        }
    }
}
