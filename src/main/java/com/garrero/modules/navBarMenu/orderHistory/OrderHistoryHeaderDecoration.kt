/*
 * Header decoration for the order list that swaps in a boxed divider ahead of the Past orders
 * header and otherwise defers to HeaderItemDecoration.
 */
package com.garrero.modules.navBarMenu.orderHistory

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import com.garrero.R
import com.zalrofen.models.HeaderData
import com.zalrofen.services.ui.itemDecorations.HeaderItemDecoration

class OrderHistoryHeaderDecoration(
    private val fragment: OrderHistoryFragment,
    private val headerListener: OrderHistoryHeaderListener,
    context: Context,
    drawable: Drawable,
    maxHeight: Int,
    layout: FrameLayout
) : HeaderItemDecoration(context, headerListener, drawable, layout, maxHeight, false) {

    val pastOrderDivider = fragment.resources.getDrawable(R.drawable.s_divider_box, null)

    /**
     * Checks the item after position and returns pastOrderDivider when it is the header whose text
     * equals the Past orders string. The context check keeps getString from running on a detached
     * fragment.
     */
    override fun onDrawDrawableInterceptor(position: Int): Drawable? {
        if (fragment.context != null) {
            val data = fragment.adapter.getItem(position + 1) as? HeaderData<String>
            data?.data?.run {
                if (this == fragment.getString(R.string.past_orders)) return pastOrderDivider
            }
        }

        return super.onDrawDrawableInterceptor(position)
    }
}
