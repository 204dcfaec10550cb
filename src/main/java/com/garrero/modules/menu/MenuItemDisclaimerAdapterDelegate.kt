/*
 * Renders a plain String list item as disclaimer text collapsed to two lines with a tappable "View
 * more" link. The delegate claims every String item in the adapter's list, and its view holder
 * reports taps on the link to the adapter's click listener along with the bound position.
 */
package com.garrero.modules.menu

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemMenuCategoryDisclaimerBinding
import com.zalrofen.services.extensions.TextViewLinks
import com.zalrofen.services.extensions.setupViewMore
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

class MenuItemDisclaimerAdapterDelegate : BaseAdapterDelegate<String>() {

    override fun equalsItemViewType(item: Any): Boolean {
        // Every String item is routed to this delegate, whatever its content.
        return item is String
    }

    override val layoutId: Int
        get() = R.layout.item_menu_category_disclaimer

    override fun getViewHolder(
        itemView: View,
        itemListener: AdapterClickListener?
    ): BaseViewHolder<String> {
        // The view holder receives the adapter's listener so that link taps can reach the adapter.
        return MenuItemDisclaimerViewHolder(getViewBinding(itemView), itemListener)
    }

    override fun getViewBinding(itemView: View): ItemMenuCategoryDisclaimerBinding {
        return ItemMenuCategoryDisclaimerBinding.bind(itemView)
    }

    inner class MenuItemDisclaimerViewHolder(
        private val binding: ItemMenuCategoryDisclaimerBinding,
        private val itemListener: AdapterClickListener?
    ) : BaseViewHolder<String>(binding, itemListener) {

        override fun bind(item: String, position: Int) {
            with(binding) {
                imcdDisclaimer.text = item

                // Collapse to two lines with a tappable "View more" link
                imcdDisclaimer.setupViewMore(
                    2,
                    "... View more",
                    TextViewLinks("View more", isUnderline = true) {
                        // The tap passes the tapped view and the position captured at bind time.
                        // With a null listener the link does nothing.
                        itemListener?.onItemClick(it, position)
                    }
                )
            }
        }
    }
}
