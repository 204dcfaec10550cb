/*
 * Waits for the order list to lay out real content, then shows a one-time coach mark over the
 * first past order. It reads the fragment's adapter, pastOrdersPos and layout manager. It stores
 * the CoachMarkView on the fragment so onBackPressed can dismiss it, and it saves "coachKey" so
 * the fragment stops registering it.
 */
package com.garrero.modules.navBarMenu.orderHistory

import android.graphics.Color
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentOrderHistoryBinding
import com.zalrofen.services.extensions.changeWordsFont
import com.zalrofen.services.storage.SpStorage
import com.zalrofen.services.ui.views.CoachMarkView
import timber.log.Timber

class OrderHistoryCoachMarkListener(private val fragment: OrderHistoryFragment, private val binding: FragmentOrderHistoryBinding) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Runs on every layout pass and stays registered until the last page is known or more than
        // one item is loaded, with the fragment view attached.
        if ((fragment.adapter.paginationParams.isLastPage || fragment.adapter.itemCount > 1) && fragment.view != null && fragment.view!!.isAttachedToWindow) {
            // Removed before the visibility checks, so each registration tries once; if no coach
            // mark shows, coachKey stays unset and a later list setup registers it again.
            binding.orderhistoryList.viewTreeObserver.removeOnGlobalLayoutListener(this)
            Timber.e("Removed Global Layout Listener")
            // first is the Past orders header index; with rows 0..5 fully visible and the header
            // at 3 the check passes, while a partly visible header skips it.
            fragment.pastOrdersPos?.first?.let { position ->
                if ((binding.orderhistoryList.layoutManager as? LinearLayoutManager)?.let {
                        (it.findFirstCompletelyVisibleItemPosition()..it.findLastCompletelyVisibleItemPosition()).contains(position)
                    } == true) {
                    // position + 1 is the first past order below its header; if that row isn't
                    // bound, nothing is shown or saved.
                    binding.orderhistoryList.findViewHolderForAdapterPosition(position + 1)?.itemView?.let {
                        fragment.coachMarkView = CoachMarkView(fragment.requireContext(), it)
                            .setMessageBackgroundColor(fragment.resources.getColor(R.color.BA5, null))
                            .setMessage(fragment.getString(R.string.coachmark_reorder))
                            .setMessageTextSize(14)
                            .setTextColor(Color.WHITE)
                        (fragment.coachMarkView)?.apply {
                            ResourcesCompat.getFont(fragment.requireContext(), R.font.lato_regular)?.let {
                                this.setMessageTypeface(it)
                                ResourcesCompat.getFont(fragment.requireContext(), R.font.lato_bold)?.let {
                                    this.coachMarkMessage?.textView?.changeWordsFont(Triple("NEW!", it, null))
                                }
                            }
                            this.show()
                        }
                        SpStorage.saveBooleanKey(fragment.requireContext(), "coachKey", true)
                    }
                }
            }
        }
    }
}
