package com.zalrofen.services.ui.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zalrofen.models.HeaderData
import com.zalrofen.services.ui.adapters.AdapterWithHeaderClickListener

/**
 * The section headers of a list with a sticky header. Each header has two layouts: the default one
 * drawn as a row of the list, and the focused one drawn as the sticky header over the list.
 */
abstract class BaseHeaderAdapterDelegate {
    /**
     * Whether the item is a header drawn by this delegate.
     */
    abstract fun equalsItemViewType(item: Any): Boolean

    /**
     * The in-list row layout; focusedLayoutId is the sticky copy's.
     */
    abstract val defaultLayoutId: Int
    abstract val focusedLayoutId: Int

    /**
     * One holder per layout; the listener may be null.
     */
    abstract fun getDefaultViewHolder(itemView: View, itemListener: AdapterWithHeaderClickListener?): BaseHeaderViewHolder
    abstract fun getFocusedViewHolder(itemView: View, itemListener: AdapterWithHeaderClickListener?): BaseHeaderViewHolder

    /**
     * Each binding is made over a view inflated from the matching layout.
     */
    abstract fun getDefaultViewBinding(itemView: View): ViewBinding
    abstract fun getFocusedViewBinding(itemView: View): ViewBinding
}

/**
 * A header view: [bind] fills the default (in-list) layout, [bindFocusedHeader] the focused
 * (sticky) one. The holder sets its own click listeners.
 */
abstract class BaseHeaderViewHolder(
    binding: ViewBinding,
    @Suppress("UNUSED_PARAMETER") itemListener: AdapterWithHeaderClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    abstract fun bind(item: HeaderData<*>, position: Int)

    abstract fun bindFocusedHeader(item: HeaderData<*>, position: Int)
}
