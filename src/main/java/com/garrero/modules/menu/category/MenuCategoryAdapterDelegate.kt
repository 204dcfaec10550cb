/*
 * Binds a MenuCategory into a row that shows its name and item count. equalsItemViewType claims
 * MenuCategory items, and getViewHolder wraps the view's binding in a MenuCategoryViewHolder,
 * which writes the two texts.
 */
package com.garrero.modules.menu.category

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemMenuCategoryBinding
import com.zalrofen.models.MenuCategory
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/** A category row: its name and how many items it has. */
class MenuCategoryAdapterDelegate : BaseAdapterDelegate<MenuCategory>() {

    /**
     * Only MenuCategory objects are taken by this delegate.
     */
    override fun equalsItemViewType(item: Any): Boolean = item is MenuCategory

    override val layoutId: Int
        get() = R.layout.item_menu_category

    override fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<MenuCategory> =
        MenuCategoryViewHolder(getViewBinding(itemView), itemListener)

    override fun getViewBinding(itemView: View): ItemMenuCategoryBinding = ItemMenuCategoryBinding.bind(itemView)

    inner class MenuCategoryViewHolder(
        private val binding: ItemMenuCategoryBinding,
        itemListener: AdapterClickListener?
    ) : BaseViewHolder<MenuCategory>(binding, itemListener) {

        override fun bind(item: MenuCategory, position: Int) {
            binding.imcTitle.text = item.name
            // The count is the size of the category's items list, so a category with 12 items
            // shows "12".
            binding.imcAmount.text = item.items.size.toString()
        }
    }
}
