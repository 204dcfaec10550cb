package com.garrero.modules.navBarMenu.paymentMethod

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrero.R
import com.zalrofen.services.extensions.convertDpToPx

/**
 * What a swipe in the card list may do and how it looks: the header ("Add card") and the empty
 * list's row stay put, and a card swiped to the left uncovers a red "Remove".
 */
class PaymentMethodDialogFragmentSwipeActions(private val header: View) {

    private val background = Paint()
    private val label = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.RIGHT
    }

    /** Only rows bound to a card can be swiped. */
    fun isSwipeable(viewHolder: RecyclerView.ViewHolder): Boolean =
        viewHolder.itemView !== header && viewHolder is PaymentMethodAdapterDelegate.PaymentMethodViewHolder

    /** The uncovered part of the row, dX (negative) from its right edge. */
    fun drawRemove(canvas: Canvas, context: Context, itemView: View, dX: Float) {
        // Nothing is drawn at rest or for a rightward offset.
        if (dX >= 0) return
        background.color = ContextCompat.getColor(context, R.color.RE1)
        // The red area spans from the row's right edge back by the swipe distance. For example, dX
        // = -120 on a row ending at 1080 fills 960 to 1080.
        canvas.drawRect(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat(), background)
        label.textSize = 16f.convertDpToPx(context)
        val margin = 16f.convertDpToPx(context)
        // ascent is negative, so subtracting half of descent plus ascent centers the glyphs
        // vertically on the row's middle.
        val baseline = (itemView.top + itemView.bottom) / 2f - (label.descent() + label.ascent()) / 2f
        // With Align.RIGHT, x is the text's right edge, 16 dp in from the row's right.
        canvas.drawText(context.getString(R.string.remove_card), itemView.right - margin, baseline, label)
    }
}
