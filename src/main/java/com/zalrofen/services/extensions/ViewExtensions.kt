package com.zalrofen.services.extensions

import android.os.SystemClock
import android.view.View

private const val SAFE_CLICK_INTERVAL_MS = 600L

/** A click listener that ignores a second click within 600 ms; null removes the listener. */
fun View.setOnSafeClickListener(onSafeClick: ((View) -> Unit)?) {
    if (onSafeClick == null) {
        setOnClickListener(null)
        return
    }
    var lastClick = Long.MIN_VALUE / 2
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
            lastClick = now
            onSafeClick(view)
        }
    }
}
