/*
 * Routes taps on order rows: rows inside pastOrdersPos open the receipt and other orders open the
 * user confirmation screen, both with slide animations. Headers, which aren't OrderHistory, and
 * orders with a null id are ignored.
 */
package com.garrero.modules.navBarMenu.orderHistory

import android.view.View
import com.garrero.R
import com.garrero.modules.order.confirmation.user.UserConfirmationFragment
import com.garrero.modules.order.receipt.ReceiptFragment
import com.garrero.utils.navigation.NavigationUtils
import com.zalrofen.models.OrderHistory
import com.zalrofen.services.ui.listeners.AdapterClickListener

class OrderHistoryItemListener(private val fragment: OrderHistoryFragment) : AdapterClickListener {

    override fun onClick(v: View, position: Int) {
        (fragment.adapter.getItem(position) as? OrderHistory)?.id?.let {
            // A null pastOrdersPos gives the range -1..-1, so every order opens confirmation; with
            // (3,7), position 5 opens the receipt.
            if (((fragment.pastOrdersPos?.first ?: -1)..(fragment.pastOrdersPos?.second ?: -1)).contains(position)) {
                fragment.navigate(R.id.receiptFragment, ReceiptFragment.getBundle(it),
                    navOptions = NavigationUtils.getNavOption(R.anim.slide_up, R.anim.slide_down))
            }
            else fragment.navigate(R.id.userConfirmationFragment, UserConfirmationFragment.getBundle(it),
                navOptions = NavigationUtils.getNavOption(R.anim.slide_up, R.anim.slide_down))
        }
    }
}
