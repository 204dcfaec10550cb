package com.zalrofen.services.extensions

import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView
import timber.log.Timber

private const val SAFE_CLICK_INTERVAL_MS = 600L

/** A click listener that ignores a second click within 600 ms; null removes the listener. */
fun View.setOnSafeClickListener(onSafeClick: ((View) -> Unit)?) {
    if (onSafeClick == null) {
        setOnClickListener(null)
        return
    }
    // Starts far in the past so the first click always passes; halving MIN_VALUE keeps now -
    // lastClick from overflowing.
    var lastClick = Long.MIN_VALUE / 2
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // The timestamp belongs to this listener, so each call to setOnSafeClickListener starts
        // afresh.
        if (now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
            lastClick = now
            onSafeClick(view)
        }
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** The view's animator, with any running animation cancelled first. */
fun View.safeAnimate(): ViewPropertyAnimator = animate().also { it.cancel() }

/** Runs block; a failure is logged and goes no further. */
fun catchException(block: () -> Unit) {
    // Only Exception is caught; an Error such as OutOfMemoryError still propagates.
    try {
        block()
    } catch (e: Exception) {
        Timber.e(e)
    }
}

/** dp to pixels on this device. */
fun Float.convertDpToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

/**
 * Sets each word, wherever it appears, in its typeface and, when given, its text size in sp.
 */
fun TextView.changeWordsFont(vararg words: Triple<String, Typeface?, Int?>) {
    val spannable = SpannableString(text)
    words.forEach { (word, typeface, size) ->
        var start = spannable.indexOf(word)
        while (start >= 0) {
            val end = start + word.length
            typeface?.let { spannable.setSpan(TypefaceSpan(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            size?.let { spannable.setSpan(android.text.style.AbsoluteSizeSpan(it, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            // The search resumes after the match, so overlaps are skipped: "aa" in "aaa" marks
            // only the first two letters.
            start = spannable.indexOf(word, end)
        }
    }
    // Matching is case-sensitive, and every earlier span on the text is kept.
    text = spannable
}

/** A tappable part of a text. */
class TextViewLinks(val text: String, val isUnderline: Boolean = false, val onClick: (View) -> Unit)

/**
 * Shows at most maxLines of the text; when it is longer, the text is cut to end with
 * viewMoreText, whose link part calls the link's onClick.
 */
fun TextView.setupViewMore(maxLines: Int, viewMoreText: String, link: TextViewLinks) {
    val full = text.toString()
    /**
     * Posted because layout is null until the view has been laid out.
     */
    post {
        // Still not laid out: the text is left untouched.
        val layout = layout ?: return@post
        if (layout.lineCount <= maxLines) return@post
        // The suffix's length is taken off the end of the last allowed line so it fits there: a
        // line ending at 120 with a 12-character suffix is cut at 108.
        val lastEnd = layout.getLineEnd(maxLines - 1)
        val cut = full.substring(0, (lastEnd - viewMoreText.length).coerceAtLeast(0)).trimEnd()
        val spannable = SpannableString(cut + viewMoreText)
        // lastIndexOf puts the link in the suffix even when the body contains the same words.
        val linkStart = spannable.lastIndexOf(link.text)
        if (linkStart >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = link.onClick(widget)

                override fun updateDrawState(paint: TextPaint) {
                    super.updateDrawState(paint)
                    paint.isUnderlineText = link.isUnderline
                }
            }, linkStart, linkStart + link.text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text = spannable
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
}
