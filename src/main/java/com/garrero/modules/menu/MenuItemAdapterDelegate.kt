/*
 * Binds a MenuItemUI into a menu list row. equalsItemViewType claims MenuItemUI items, and
 * getViewHolder wraps the row's view in a MenuItemViewHolder over its binding. That holder writes
 * name, description and price, and hides the image area.
 */
package com.garrero.modules.menu

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemMenuBodyBinding
import com.zalrofen.models.MenuItemUI
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/** A menu row: the item's name, description and price; a tap opens its detail. */
class MenuItemAdapterDelegate : BaseAdapterDelegate<MenuItemUI>() {

    /**
     * Only MenuItemUI items match, leaving other rows to other delegates.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is MenuItemUI

    override val layoutId: Int
        get() = R.layout.item_menu_body

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<MenuItemUI> =
        MenuItemViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemMenuBodyBinding = ItemMenuBodyBinding.bind(itemView)

    inner class MenuItemViewHolder(
        private val binding: ItemMenuBodyBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<MenuItemUI>(binding, itemListener) {

        override fun bind(item: MenuItemUI, position: Int) {
            with(binding) {
                imbTitle.text = item.menuItem.name
                imbBody.text = item.menuItem.description
                // The first size's price wins over the item's own price; an item with sizes priced
                // 6.5 and 9.0 shows 6.5 even if price is set, and with neither the price text is
                // null.
                imbPrice.text = (item.menuItem.sizes.firstOrNull()?.price ?: item.menuItem.price)?.convertToCurrency()
                // No pictures are fetched, so the image frame is not shown.
                imbImageContainer.visibility = View.GONE
            }
        }
    }
}
