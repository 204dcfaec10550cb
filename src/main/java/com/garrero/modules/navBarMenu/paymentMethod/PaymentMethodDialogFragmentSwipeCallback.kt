/*
 * ItemTouchHelper callback for the card list that allows swiping left only, with no dragging.
 * getSwipeDirs asks the swipe actions helper whether a row may move at all. onChildDraw paints the
 * Remove backdrop under a row being swiped. onSwiped looks up the card at that position, restores
 * the row, shows the fragment's loading view and passes the position and card to the fragment.
 */
package com.garrero.modules.navBarMenu.paymentMethod

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garrero.databinding.DialogFragmentPaymentMethodBinding
import com.zalrofen.models.PaymentMethod
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview

/**
 * A card swiped to the left is removed: the row comes back under the loading cover while the
 * fragment asks the server (setRemovedCard), and the fragment takes it out once removed.
 */
class PaymentMethodDialogFragmentSwipeCallback(
    private val fragment: PaymentMethodDialogFragment,
    private val context: Context,
    private val swipeActions: PaymentMethodDialogFragmentSwipeActions
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Returning 0 turns swiping off for the header and the empty row; other rows keep the LEFT
     * direction given to the constructor.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (swipeActions.isSwipeable(viewHolder)) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        @Suppress("UNCHECKED_CAST")
        val adapter = viewHolder.bindingAdapter as? NonPaginatedAdapterRecylerview<PaymentMethod> ?: return
        val card = adapter.getItem(position) ?: return
        // Rebinding the swiped row brings it back into view; otherwise it would stay swiped off
        // screen while the removal is pending.
        adapter.notifyItemChanged(position)
        // A new binding on the fragment's root view is used to reach the loading view; requireView
        // throws if the fragment has no view.
        DialogFragmentPaymentMethodBinding.bind(fragment.requireView()).paymentMethodLoading.visibility = View.VISIBLE
        fragment.setRemovedCard(Pair(position, card))
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        // The backdrop is drawn on the RecyclerView's canvas before super translates the row by
        // dX, so it shows in the gap the row leaves.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) swipeActions.drawRemove(c, context, viewHolder.itemView, dX)
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
