package com.zalrofen.services.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import timber.log.Timber

/** A ViewPager whose page changes made from code can be slowed down. */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private val scroller = FactorScroller(context)

    init {
        // ViewPager animates page changes with its private scroller; this one stretches them.
        try {
            // This works only while ViewPager has a private field with this name. If it has none,
            // the error is logged, pages keep their usual duration and the factor does nothing.
            ViewPager::class.java.getDeclaredField("mScroller").apply {
                isAccessible = true
                set(this@CustomViewPager, scroller)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /** Page changes take factor times their usual duration. */
    fun setScrollDurationFactor(factor: Double) {
        scroller.factor = factor
    }

    private class FactorScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        /**
         * 1.0 keeps the usual duration. 2.0 turns a 200 ms scroll into 400 ms, truncated to whole
         * milliseconds.
         */
        var factor = 1.0

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
        }
    }
}
