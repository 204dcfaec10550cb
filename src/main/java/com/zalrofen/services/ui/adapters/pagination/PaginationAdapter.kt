package com.zalrofen.services.ui.adapters.pagination

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.views.BaseAdapterDelegate
import com.zalrofen.services.ui.views.BaseViewHolder
import java.io.Serializable

/**
 * A list loaded page by page. Each row's delegate is the first whose equalsItemViewType takes the
 * item. While a page is awaited a loading row is shown at the end; an empty first page shows the
 * empty layout. The [OnLoadMoreListener] is asked for a page when the adapter is attached or reset
 * with nothing loaded, and when the list is scrolled near its end, unless a page is already awaited
 * or the last page came ([PaginationParams.isLastPage]). Adapter positions equal item indices.
 */
class PaginationAdapter<T : Serializable>(
    private val itemListener: AdapterClickListener?,
    adapterDelegate: BaseAdapterDelegate<out T>,
    vararg otherDelegates: BaseAdapterDelegate<out T>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read and set by the caller; only isLastPage is read here, and resetList rewinds it.
     */
    val paginationParams = PaginationParams()

    /**
     * A delegate's index in this list is its view type, so the order decides which delegate wins
     * when several take an item.
     */
    private val delegates: List<BaseAdapterDelegate<out T>> = listOf(adapterDelegate, *otherDelegates)
    private val items: MutableList<T> = ArrayList()
    private var loading = false
    private var showEmpty = false
    /**
     * 0 means no layout: that row is then never counted or inflated.
     */
    @LayoutRes private var loadingLayout = 0
    @LayoutRes private var emptyLayout = 0
    private var loadMoreListener: OnLoadMoreListener? = null
    private var recyclerView: RecyclerView? = null

    val isListEmpty: Boolean get() = items.isEmpty()

    private val loadingRows: Int get() = if (loading && loadingLayout != 0) 1 else 0
    private val emptyRows: Int get() = if (showEmpty && items.isEmpty() && emptyLayout != 0) 1 else 0

    fun setLoadingLayout(@LayoutRes layout: Int) {
        loadingLayout = layout
    }

    fun setEmptyLayout(@LayoutRes layout: Int) {
        emptyLayout = layout
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        loadMoreListener = listener
    }

    /**
     * Null for positions past the items, such as the loading or empty row.
     */
    fun getItem(position: Int): T? = items.getOrNull(position)

    /** Empties the list, starts again from the first page and asks for it. */
    @SuppressLint("NotifyDataSetChanged")
    fun resetList() {
        items.clear()
        loading = false
        showEmpty = false
        paginationParams.reset()
        // Notified before loadMore, so the loading row it inserts lands on the emptied list.
        notifyDataSetChanged()
        loadMore()
    }

    /** Sets the first page; an empty one shows the empty layout. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(list: List<T>) {
        // Copied first, so later changes to the caller's list stay out of the adapter.
        val copy = list.toList()
        items.clear()
        items.addAll(copy)
        loading = false
        showEmpty = copy.isEmpty()
        notifyDataSetChanged()
        // An empty first page asks for nothing more itself; the empty row stays until rows or a
        // new request come.
        if (copy.isNotEmpty()) checkLoadMoreLater()
    }

    /** Ends the wait for a page: the loading row goes. */
    fun stopLoading() {
        if (!loading) return
        // Read before loading is cleared, since loadingRows depends on it; the row sits after the
        // items and any empty row.
        val hadRow = loadingRows == 1
        loading = false
        if (hadRow) notifyItemRemoved(items.size + emptyRows)
    }

    /** Inserts a page's rows at [position] (clamped to the list); the wait for a page ends. */
    fun addList(list: ArrayList<T>, position: Int) {
        // The loading row goes first, so the positions below count only items and the empty row.
        stopLoading()
        // An empty page still ends the wait but asks for no further page.
        if (list.isEmpty()) return
        // Counted before showEmpty is cleared; the empty row is always at position 0.
        val hadEmptyRow = emptyRows == 1
        showEmpty = false
        if (hadEmptyRow) notifyItemRemoved(0)
        // e.g. with 5 items a position of 9 becomes 5 (append) and -1 becomes 0.
        val at = position.coerceIn(0, items.size)
        items.addAll(at, list)
        notifyItemRangeInserted(at, list.size)
        checkLoadMoreLater()
    }

    override fun getItemCount(): Int = items.size + emptyRows + loadingRows

    override fun getItemViewType(position: Int): Int {
        // Past the items only the empty row (alone at 0) or the loading row can sit; negative
        // types never clash with delegate indices.
        if (position >= items.size) return if (emptyRows == 1 && position == 0) TYPE_EMPTY else TYPE_LOADING
        val item: Any = items[position]
        val index = delegates.indexOfFirst { it.equalsItemViewType(item) }
        // An item no delegate takes fails here with IllegalArgumentException.
        require(index >= 0) { "No adapter delegate takes ${item.javaClass.name}" }
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_EMPTY -> PlainHolder(inflater.inflate(emptyLayout, parent, false))
            TYPE_LOADING -> PlainHolder(inflater.inflate(loadingLayout, parent, false))
            else -> delegates[viewType].let { it.getViewHolder(inflater.inflate(it.layoutId, parent, false), itemListener) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading and empty rows have a PlainHolder; the safe call then skips bind, and
        // items[position] is not read.
        @Suppress("UNCHECKED_CAST")
        (holder as? BaseViewHolder<Any?>)?.bind(items[position], position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        // Posted and checked again, so a list or empty page set right after attaching stops the
        // first request.
        if (items.isEmpty() && !showEmpty) recyclerView.post { if (items.isEmpty() && !showEmpty) loadMore() }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(scrollListener)
        this.recyclerView = null
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only downward scrolls bring the end closer.
            if (dy > 0) checkLoadMore()
        }
    }

    /** After rows came in: asks for more once the caller has updated isLastPage, if the end shows. */
    private fun checkLoadMoreLater() {
        // Posted so layout has placed the new rows before the last visible position is read;
        // without a RecyclerView nothing is asked.
        recyclerView?.post { checkLoadMore() }
    }

    private fun checkLoadMore() {
        // Other layout managers never trigger paging by scroll.
        val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
        if (isNearEnd(layoutManager.findLastVisibleItemPosition(), itemCount)) loadMore()
    }

    private fun loadMore() {
        val listener = loadMoreListener ?: return
        // Stops double requests and requests after the last page.
        if (loading || paginationParams.isLastPage) return
        // The empty row leaves before showEmpty changes, so emptyRows still counts it; after that
        // it is 0 and the loading row goes at items.size.
        if (emptyRows == 1) notifyItemRemoved(0)
        showEmpty = false
        loading = true
        if (loadingLayout != 0) notifyItemInserted(items.size + emptyRows)
        // Called last, so a listener that answers at once finds loading set and stopLoading
        // removes the row.
        listener.onLoadMore()
    }

    private class PlainHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * isNearEnd: with 10 rows the last visible position must be 7 or more; -1 (nothing visible)
     * never counts.
     */
    companion object {
        private const val TYPE_EMPTY = -1
        private const val TYPE_LOADING = -2
        /** How many rows from the end a visible row must be to ask for the next page. */
        const val LOAD_MORE_THRESHOLD = 2

        /** Whether the last visible row is within [LOAD_MORE_THRESHOLD] rows of the end. */
        fun isNearEnd(lastVisiblePosition: Int, itemCount: Int): Boolean =
            lastVisiblePosition >= 0 && lastVisiblePosition >= itemCount - 1 - LOAD_MORE_THRESHOLD
    }
}
