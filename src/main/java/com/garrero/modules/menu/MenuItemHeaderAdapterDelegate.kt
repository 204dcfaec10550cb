/*
 * Supplies two header layouts for HeaderData list items, a default one and a focused one, each
 * showing a MenuCategory name. The base delegate picks which view holder to create and which bind
 * method to call. The default holder implements only bind and the focused holder only
 * bindFocusedHeader, leaving the other method empty. The two holders report taps through different
 * listener callbacks, so the listener can tell a default header from a focused one.
 */
package com.garrero.modules.menu

import android.view.View
import com.garrero.R
import com.garrero.databinding.ItemMenuHeaderDefaultBinding
import com.garrero.databinding.ItemMenuHeaderFocusedBinding
import com.zalrofen.models.HeaderData
import com.zalrofen.models.MenuCategory
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.AdapterWithHeaderClickListener
import com.zalrofen.services.ui.views.BaseHeaderAdapterDelegate
import com.zalrofen.services.ui.views.BaseHeaderViewHolder

class MenuItemHeaderAdapterDelegate : BaseHeaderAdapterDelegate() {

    override fun equalsItemViewType(item: Any): Boolean {
        // The star projection matches any HeaderData regardless of its payload type.
        return item is HeaderData<*>
    }

    override val defaultLayoutId: Int
        get() = R.layout.item_menu_header_default

    override val focusedLayoutId: Int
        get() = R.layout.item_menu_header_focused

    override fun getDefaultViewHolder(
        itemView: View,
        itemListener: AdapterWithHeaderClickListener?
    ): BaseHeaderViewHolder {
        // The default holder gets a binding over the inflated default layout together with the
        // adapter's header listener.
        return MenuItemDefaultHeaderViewHolder(getDefaultViewBinding(itemView), itemListener)
    }

    override fun getFocusedViewHolder(
        itemView: View,
        itemListener: AdapterWithHeaderClickListener?
    ): BaseHeaderViewHolder {
        // The focused holder gets a binding over the inflated focused layout together with the
        // same listener.
        return MenuItemFocusedHeaderViewHolder(getFocusedViewBinding(itemView), itemListener)
    }

    override fun getDefaultViewBinding(itemView: View): ItemMenuHeaderDefaultBinding {
        return ItemMenuHeaderDefaultBinding.bind(itemView)
    }

    override fun getFocusedViewBinding(itemView: View): ItemMenuHeaderFocusedBinding {
        return ItemMenuHeaderFocusedBinding.bind(itemView)
    }

    inner class MenuItemDefaultHeaderViewHolder(
        private val binding: ItemMenuHeaderDefaultBinding,
        private val itemListener: AdapterWithHeaderClickListener?
    ) : BaseHeaderViewHolder(binding, itemListener) {

        override fun bind(item: HeaderData<*>, position: Int) {
            // This builds a new binding over the same itemView, so it wraps the same views as the
            // binding passed to the constructor.
            val defaultBinding = getDefaultViewBinding(itemView)
            with(defaultBinding) {
                item.data.let { data ->
                    when(data) {
                        is MenuCategory -> {
                            imhTitle.text = data.name
                        }
                    }
                }

                // The click reports the header root and the position captured when this row was
                // bound.
                root.setOnSafeClickListener {
                    itemListener?.onHeaderClick(defaultBinding.root, position)
                }
            }
        }

        /**
         * Left empty because this holder renders only through bind.
         */
        override fun bindFocusedHeader(item: HeaderData<*>, position: Int) {

        }
    }

    inner class MenuItemFocusedHeaderViewHolder(
        private val binding: ItemMenuHeaderFocusedBinding,
        private val itemListener: AdapterWithHeaderClickListener?
    ) : BaseHeaderViewHolder(binding, itemListener) {

        override fun bindFocusedHeader(item: HeaderData<*>, position: Int) {
            // The focused layout is bound afresh over itemView, in the same way as in the default
            // holder.
            val focusedBinding = getFocusedViewBinding(itemView)
            with(focusedBinding) {
                item.data.let { data ->
                    when(data) {
                        is MenuCategory -> {
                            imhTitle.text = data.name
                        }
                    }
                }

                root.setOnSafeClickListener {
                    // Focused headers report through onFocusedHeaderClick instead of
                    // onHeaderClick.
                    itemListener?.onFocusedHeaderClick(focusedBinding.root, position)
                }
            }
        }

        /**
         * Left empty because this holder renders only through bindFocusedHeader.
         */
        override fun bind(item: HeaderData<*>, position: Int) {

        }
    }

}
