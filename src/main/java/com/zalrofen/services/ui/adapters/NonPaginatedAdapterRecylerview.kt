package com.zalrofen.services.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * A whole-list adapter with one row delegate, an optional header view at position 0 and an optional
 * empty layout shown as the only row (under the header) while the list is empty.
 * Positions given to the listener and to [getItem] are adapter positions, so with a header the list
 * index is the position minus one.
 */
class NonPaginatedAdapterRecylerview<T>(
    private val itemListener: AdapterClickListener?,
    private val adapterDelegate: BaseAdapterDelegate<T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Direct changes to list need their own notify call; updateList notifies for you.
     */
    val list: MutableList<T> = ArrayList()

    private var headerView: View? = null
    @LayoutRes
    private var emptyLayout: Int = 0

    private val headerCount: Int get() = if (headerView != null) 1 else 0
    /**
     * With no empty layout set, an empty list shows no rows apart from the header.
     */
    private val showsEmpty: Boolean get() = list.isEmpty() && emptyLayout != 0

    /** The item at an adapter position, or null for the header, the empty row or out of range. */
    fun getItem(position: Int): T? = list.getOrNull(position - headerCount)

    /** Replaces the list with a copy of [newList]; null empties it. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(newList: List<T>?) {
        // Copied first so that newList may be list itself without being cleared before it is read.
        val copy = newList?.toList()
        list.clear()
        if (copy != null) list.addAll(copy)
        notifyDataSetChanged()
    }

    /** A view shown above the rows, at adapter position 0. */
    @SuppressLint("NotifyDataSetChanged")
    fun setHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setEmptyLayout(@LayoutRes layout: Int) {
        emptyLayout = layout
        notifyDataSetChanged()
    }

    /**
     * e.g. a header with an empty list and an empty layout gives 2 rows; a header with 5 items
     * gives 6.
     */
    override fun getItemCount(): Int = headerCount + if (showsEmpty) 1 else list.size

    override fun getItemViewType(position: Int): Int = when {
        position < headerCount -> TYPE_HEADER
        showsEmpty -> TYPE_EMPTY
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> {
                // TYPE_HEADER is only returned while headerCount is 1, so headerView is set here.
                val view = headerView!!
                (view.parent as? ViewGroup)?.removeView(view)
                PlainHolder(view)
            }
            TYPE_EMPTY -> PlainHolder(inflater.inflate(emptyLayout, parent, false))
            else -> adapterDelegate.getViewHolder(inflater.inflate(adapterDelegate.layoutId, parent, false), itemListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        (holder as? BaseViewHolder<T>)?.bind(list[position - headerCount], position)
    }

    private class PlainHolder(view: View) : RecyclerView.ViewHolder(view)

    private companion object {
        const val TYPE_HEADER = 1
        const val TYPE_EMPTY = 2
        const val TYPE_ITEM = 3
    }
}
