/*
 * Turns each OrderHistory item into one history row for the delegate-based list adapter. The
 * adapter asks equalsItemViewType which delegate owns an item, inflates layoutId, and
 * getViewHolder wraps the bound layout in a holder whose bind fills the row. Every value shown is
 * read straight from the item. Progress, the calendar flag and the current-order flag arrive
 * already computed, so bind only copies them into views.
 */
package com.garrero.modules.navBarMenu.orderHistory

import android.view.View
import androidx.core.view.isVisible
import com.garrero.R
import com.garrero.databinding.ItemOrderHistoryBinding
import com.zalrofen.models.OrderHistory
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder
import com.zalrofen.services.utils.OrderUtils
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * An order of the history: restaurant, total, kind and day, status; a current order shows its
 * progress, an order placed ahead the calendar icon (both set by OrderUtils.checkForProgressAndCalendarIcon).
 */
class OrderHistoryAdapterDelegate : BaseAdapterDelegate<OrderHistory>() {

    /**
     * Claims any OrderHistory, so HeaderData items in the same list are left for the title
     * delegate.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is OrderHistory

    override val layoutId: Int
        get() = R.layout.item_order_history

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<OrderHistory> =
        OrderHistoryViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemOrderHistoryBinding = ItemOrderHistoryBinding.bind(itemView)

    inner class OrderHistoryViewHolder(
        private val binding: ItemOrderHistoryBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<OrderHistory>(binding, itemListener) {

        override fun bind(item: OrderHistory, position: Int) {
            with(binding) {
                val context = itemView.context
                iohRestaurant.text = item.restaurantName
                // A missing total shows as an empty label rather than as a formatted zero.
                iohTotal.text = item.totalDue?.convertToCurrency() ?: ""
                // An unknown or null fulfillment method leaves the kind blank, and the details
                // string is still formatted, with an empty first argument.
                val kind = when (item.fulfillmentMethod) {
                    "pickup" -> context.getString(R.string.order_pickup_order)
                    "curbside" -> context.getString(R.string.order_curbside_order)
                    "delivery" -> context.getString(R.string.order_delivery_order)
                    "dine_in" -> context.getString(R.string.order_dinein_order)
                    else -> ""
                }
                // createdAt is parsed as an ISO local date-time. Locale.US keeps English month
                // abbreviations whatever the device language is, and a null createdAt gives an
                // empty day.
                val day = item.createdAt?.let {
                    LocalDateTime.parse(it).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US))
                } ?: ""
                iohDetails.text = context.getString(R.string.orders_history_details, kind, day)
                iohStatus.text = item.status
                iohCalendar.isVisible = item.showCalendarIcon
                // max is set before progress because ProgressBar clamps progress to its current
                // maximum, so the other order could cut the value down against a stale max.
                iohProgress.max = OrderUtils.getProgressbarMax()
                iohProgress.progress = item.progress
                iohProgress.isVisible = item.isCurrentOrder
            }
        }
    }
}
