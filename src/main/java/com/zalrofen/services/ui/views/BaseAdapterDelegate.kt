package com.zalrofen.services.ui.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zalrofen.services.ui.listeners.AdapterClickListener

/** One kind of row of a list: which items it takes, its layout, its binding and its view holder. */
abstract class BaseAdapterDelegate<T> {
    /** Whether this delegate draws the given list item. */
    abstract fun equalsItemViewType(item: Any): Boolean

    /** The row layout, inflated by the adapter. */
    abstract val layoutId: Int

    /**
     * Gets a view inflated from layoutId; with a null itemListener rows take no taps.
     */
    abstract fun getViewHolder(itemView: View, itemListener: AdapterClickListener?): BaseViewHolder<T>

    abstract fun getViewBinding(itemView: View): ViewBinding
}

/** A row of a list. A tap on the row is reported to [itemListener] with the row's adapter position. */
abstract class BaseViewHolder<T>(binding: ViewBinding, itemListener: AdapterClickListener?) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        if (itemListener != null) {
            itemView.setOnClickListener {
                // Read at tap time, so a moved row reports where it is now; a tap during removal
                // (NO_POSITION) is dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) itemListener.onClick(itemView, position)
            }
        }
    }

    abstract fun bind(item: T, position: Int)
}
