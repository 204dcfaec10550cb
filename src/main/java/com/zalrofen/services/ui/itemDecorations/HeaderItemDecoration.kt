package com.zalrofen.services.ui.itemDecorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Dividers between rows plus a sticky section header.
 *
 * The divider drawn at position p comes from [onDrawDrawableInterceptor] (p) and sits between rows p
 * and p + 1, i.e. above row p + 1, which gets room for it. With [isLastPage] set, the divider at the
 * last position is also drawn under the last row.
 *
 * The sticky header is the focused copy of the first visible row's section header, from [listener].
 * It is put into [stickyFrame] (a FrameLayout over or above the list), at most [maxHeight] high, and
 * updated as the list draws: the next header row coming up pushes it up. With [showStickyHeader]
 * false only dividers are drawn.
 */
open class HeaderItemDecoration(
    context: Context,
    private val listener: StickyHeaderInterface,
    private val divider: Drawable,
    private val stickyFrame: FrameLayout,
    private val maxHeight: Int = (context.resources.displayMetrics.heightPixels * 0.3).toInt(),
    private val showStickyHeader: Boolean = true
) : RecyclerView.ItemDecoration() {

    /** Row 0 is a disclaimer, with no section header over it. */
    var hasDisclaimer: Boolean = false

    /** All pages are loaded, so the list ends with its last row: a divider closes it. */
    var isLastPage: Boolean = false

    private val inflater = LayoutInflater.from(context)
    private var stickyView: View? = null
    private var stickyLayout = 0
    /**
     * The position last bound into stickyView; NO_POSITION forces a bind.
     */
    private var stickyPosition = StickyHeaderMath.NO_POSITION
    /**
     * Reused by getLocationInWindow on every draw.
     */
    private val listLocation = IntArray(2)
    private val frameLocation = IntArray(2)

    /** The divider drawn between rows [position] and [position] + 1, or null for none. */
    open fun onDrawDrawableInterceptor(position: Int): Drawable? = divider

    /** Drops the sticky header, so the next draw builds it again from the list. */
    fun invalidate() {
        // Needed when the data or headers change, since the bound copy is otherwise kept across
        // draws.
        stickyFrame.removeAllViews()
        stickyView = null
        stickyLayout = 0
        stickyPosition = StickyHeaderMath.NO_POSITION
    }

    /**
     * Drawables without a size report -1; counted as 0.
     */
    private fun Drawable.height(): Int = intrinsicHeight.coerceAtLeast(0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.set(0, 0, 0, 0)
        // Row p gets room above it for divider p - 1; row 0 and unbound rows (NO_POSITION) get
        // none.
        if (position > 0) outRect.top = onDrawDrawableInterceptor(position - 1)?.height() ?: 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // -1 with no adapter, so no row matches for the closing divider.
        val lastPosition = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Follows item animations, so dividers move with their rows.
            val shift = child.translationY.toInt()
            if (position > 0) {
                onDrawDrawableInterceptor(position - 1)?.let {
                    // The divider fills the gap getItemOffsets left above the row's top margin.
                    val bottom = child.top - params.topMargin + shift
                    it.setBounds(left, bottom - it.height(), right, bottom)
                    it.draw(c)
                }
            }
            if (isLastPage && position == lastPosition) {
                onDrawDrawableInterceptor(position)?.let {
                    val top = child.bottom + params.bottomMargin + shift
                    it.setBounds(left, top, right, top + it.height())
                    it.draw(c)
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!showStickyHeader) return
        // The first row still showing below the list's top edge.
        val first = (0 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull { it.bottom > 0 }
        val firstPosition = first?.let { parent.getChildAdapterPosition(it) } ?: StickyHeaderMath.NO_POSITION
        val headerPosition = StickyHeaderMath.stickyHeaderPosition(firstPosition, hasDisclaimer, listener::getHeaderPositionForItem)
        if (headerPosition == StickyHeaderMath.NO_POSITION) {
            if (stickyView != null) invalidate()
            return
        }
        val header = stickyHeader(headerPosition)

        // Measured here, since a newly added header is laid out only in the next pass.
        header.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        )
        // e.g. a header measuring 500 with maxHeight 400 counts as 400.
        val height = header.measuredHeight.coerceAtMost(maxHeight)
        val params = header.layoutParams
        // The params are set again only on change, since each assignment requests a new layout.
        val wanted = if (header.measuredHeight > maxHeight) maxHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        if (params.height != wanted) {
            params.height = wanted
            header.layoutParams = params
        }
        // Where the frame starts in the list's coordinates: 0 over the list, negative above it.
        parent.getLocationInWindow(listLocation)
        stickyFrame.getLocationInWindow(frameLocation)
        // e.g. a 48-high header in a frame over the list gives 48; in a frame 48 above the list it
        // gives 0, so nothing pushes it.
        val stickyBottom = frameLocation[1] - listLocation[1] + height
        // The top of the first visible header below the stuck one, margin included; only it can
        // push.
        val nextHeaderTop = (0 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull {
            val position = parent.getChildAdapterPosition(it)
            position > headerPosition && listener.isHeader(position)
        }?.let { it.top - (it.layoutParams as RecyclerView.LayoutParams).topMargin }
        // e.g. stickyBottom 48 and a next header at 30 move the sticky copy up by 18.
        header.translationY = StickyHeaderMath.pushOffset(stickyBottom, nextHeaderTop).toFloat()
    }

    /** The sticky view for this header, inflated into the frame and bound when the header changes. */
    private fun stickyHeader(headerPosition: Int): View {
        val layout = listener.getHeaderLayout(headerPosition)
        var view = stickyView
        // A new layout means a new view that has shown no header yet, so the bind below must run.
        if (view == null || layout != stickyLayout) {
            stickyFrame.removeAllViews()
            view = inflater.inflate(layout, stickyFrame, false)
            stickyFrame.addView(view)
            stickyView = view
            stickyLayout = layout
            stickyPosition = StickyHeaderMath.NO_POSITION
        }
        // Bound only when the header changes, not on every draw.
        if (headerPosition != stickyPosition) {
            listener.bindHeaderData(view, headerPosition)
            stickyPosition = headerPosition
        }
        return view
    }
}
