/*
 * Keeps every row in one mixed list and picks a view type per row by asking the header delegate,
 * then the optional disclaimer delegate, whether the row is theirs; anything else is an item. Rows
 * are only appended, cleared or, for a disclaimer, inserted at 0, which shifts every later row by
 * one. The disclaimer delegate must be set before a disclaimer row is laid out, because creating
 * its holder force-unwraps the delegate.
 */
package com.zalrofen.services.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalrofen.models.HeaderData
import com.zalrofen.services.ui.itemDecorations.StickyHeaderInterface
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseHeaderAdapterDelegate
import com.zalrofen.services.ui.views.BaseHeaderViewHolder
import com.zalrofen.services.ui.views.BaseViewHolder

/**
 * A sectioned list: an optional disclaimer row first, then for each section a [HeaderData] row and
 * its items. Adapter positions equal [list] indices. As a [StickyHeaderInterface] it gives
 * HeaderItemDecoration the section header of any row, drawn with the header delegate's focused
 * layout.
 */
class NonPaginatedAdapterWithStickyHeaderRecylerview<T : Any>(
    context: Context,
    private val headerDelegate: BaseHeaderAdapterDelegate,
    private val itemDelegate: BaseAdapterDelegate<T>,
    private val itemListener: AdapterClickListener?,
    private val headerListener: AdapterWithHeaderClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderInterface {

    /** Every row: disclaimer Strings, HeaderData and items of type T. */
    val list: MutableList<Any> = ArrayList()

    /**
     * Taken from the constructor's context and reused for every row.
     */
    private val inflater = LayoutInflater.from(context)
    private var disclaimerListener: AdapterClickListener? = null
    /**
     * While this is null, no row is typed as a disclaimer, so a String row falls through to
     * TYPE_ITEM.
     */
    private var disclaimerDelegate: BaseAdapterDelegate<String>? = null

    fun setDisclaimerListener(listener: AdapterClickListener) {
        disclaimerListener = listener
    }

    fun setDisclaimerAdapterDelegate(delegate: BaseAdapterDelegate<String>) {
        disclaimerDelegate = delegate
    }

    /** Puts the disclaimer row first. */
    fun addDisclaimer(text: String) {
        // Inserts at 0 on every call, so a second disclaimer goes above the first.
        list.add(0, text)
        notifyItemInserted(0)
    }

    /** Appends a section: its header row, then its items. */
    fun addToList(items: List<T>, header: HeaderData<*>) {
        // Header and items are announced as one range; e.g. with 5 rows and 3 items, positions 5
        // to 8 are inserted.
        val start = list.size
        list.add(header)
        list.addAll(items)
        notifyItemRangeInserted(start, items.size + 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearAll() {
        list.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = list.size

    /**
     * The header check comes first, so a row that both delegates accept is shown as a header.
     */
    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        return when {
            headerDelegate.equalsItemViewType(item) -> TYPE_HEADER
            disclaimerDelegate?.equalsItemViewType(item) == true -> TYPE_DISCLAIMER
            else -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_HEADER -> headerDelegate.getDefaultViewHolder(
            inflater.inflate(headerDelegate.defaultLayoutId, parent, false), headerListener
        )
        // Assumed non-null, because TYPE_DISCLAIMER is returned only when disclaimerDelegate is
        // set.
        TYPE_DISCLAIMER -> disclaimerDelegate!!.let {
            it.getViewHolder(inflater.inflate(it.layoutId, parent, false), disclaimerListener)
        }
        else -> itemDelegate.getViewHolder(inflater.inflate(itemDelegate.layoutId, parent, false), itemListener)
    }

    /**
     * Header holders get the row cast to HeaderData; any other BaseViewHolder is bound with the
     * row as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        @Suppress("UNCHECKED_CAST")
        when (holder) {
            is BaseHeaderViewHolder -> holder.bind(item as HeaderData<*>, position)
            is BaseViewHolder<*> -> (holder as BaseViewHolder<Any>).bind(item, position)
        }
    }

    // == StickyHeaderInterface ==

    override fun isHeader(itemPosition: Int): Boolean =
        list.getOrNull(itemPosition)?.let { headerDelegate.equalsItemViewType(it) } == true

    /**
     * The same focused layout is used for every header position, unlike the default layout of
     * header rows in the list.
     */
    override fun getHeaderLayout(headerPosition: Int): Int = headerDelegate.focusedLayoutId

    /** Binds the sticky copy through the focused holder; its clicks go to onFocusedHeaderClick. */
    override fun bindHeaderData(header: View, headerPosition: Int) {
        // Returns without binding when the position is out of range or the row is not a
        // HeaderData.
        val item = list.getOrNull(headerPosition) as? HeaderData<*> ?: return
        headerDelegate.getFocusedViewHolder(header, headerListener).bindFocusedHeader(item, headerPosition)
    }

    /**
     * Types are chosen from row contents, not positions, so these values only need to differ from
     * one another.
     */
    private companion object {
        const val TYPE_HEADER = 1
        const val TYPE_DISCLAIMER = 2
        const val TYPE_ITEM = 3
    }
}
