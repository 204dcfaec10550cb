/*
 * Shows the user's paginated orders in one list: a Current orders section, then a Past orders
 * section, each led by a header row. Setup runs after a delay in this order: click and refresh
 * handlers, then the OrderViewModel observers, then the adapter, header decoration and optional
 * coach-mark listener. Each page is partitioned and inserted by addToCurrentOrders and
 * addToPastOrders. These keep the currentOrderPos and pastOrdersPos index ranges in step with the
 * adapter, and the item, header and coach-mark listeners read those ranges directly.
 */
package com.garrero.modules.navBarMenu.orderHistory

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentOrderHistoryBinding
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.OrderViewModel
import com.zalrofen.models.HeaderData
import com.zalrofen.models.OrderHistory
import com.zalrofen.models.PaginationOrderHistory
import com.zalrofen.models.ServerResponse
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.storage.SpStorage
import com.zalrofen.services.ui.adapters.pagination.PaginationAdapter
import com.zalrofen.services.ui.itemDecorations.HeaderItemDecoration
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.ui.views.CoachMarkView
import java.io.Serializable

class OrderHistoryFragment : BaseFragment() {

    override var statusBarColor: Int? = 1
    override var screenName: String = "Order History"

    private val viewModelFactory: ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
    private var viewModelProvider: ViewModelProvider? = null
    private val binding: FragmentOrderHistoryBinding by viewBinding(FragmentOrderHistoryBinding::bind)

    lateinit var viewModel: OrderViewModel
    lateinit var adapter: PaginationAdapter<Serializable>
    private lateinit var headerItemDecoration: HeaderItemDecoration

    /**
     * Past section range: first is the header index, second is one past its last row, so (3, 7)
     * covers rows 3..6; null until a past order arrives.
     */
    internal var pastOrdersPos: Pair<Int, Int>? = null
    /**
     * Current section range: the header at 0 through the last current order, inclusive; null until
     * a current order arrives.
     */
    internal var currentOrderPos: Pair<Int, Int>? = null

    /**
     * Non-null while a coach mark set by OrderHistoryCoachMarkListener is on screen.
     */
    var coachMarkView: CoachMarkView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fragment fields outlive its view, so ranges left from a previous view are cleared before
        // the list is rebuilt.
        currentOrderPos = null
        pastOrdersPos = null

        // adapter, viewModel and headerItemDecoration are lateinit and stay unset until this
        // delayed block runs.
        handler.postDelayed( {
            setupInteractions()
            setupViewModel()
            setupOrderHistoryList()
        }, 240)
    }

    override fun onBackPressed() {
        // While a coach mark shows, Back only dismisses it; the next Back leaves the screen.
        if (coachMarkView != null) {
            coachMarkView?.dismiss()
            coachMarkView = null
        }
        else super.onBackPressed()
    }

    private fun setupInteractions() = with(binding) {
        orderhistoryBack.setOnSafeClickListener { navController?.popBackStack() }
        // Hides the list behind the loading frame; the orderHistory observer reverses this on the
        // next page because the list is then invisible. Ranges are cleared before resetList so
        // later pages add both headers again.
        orderhistorySwiprefresh.setOnRefreshListener {
            orderhistoryLoadingframe.isVisible = true
            orderhistoryMagicalframe.visibility = View.INVISIBLE
            orderhistoryList.visibility = View.INVISIBLE

            currentOrderPos = null
            pastOrdersPos = null
            adapter.resetList()
            headerItemDecoration.invalidate()
        }
    }

    private fun setupViewModel() = with(binding) {
        viewModelProvider = ViewModelProvider(this@OrderHistoryFragment, viewModelFactory)
        viewModel = viewModelProvider?.get(OrderViewModel::class.java)!!

        viewModel.orderHistory.observe(viewLifecycleOwner, Observer<PaginationOrderHistory>{ res ->

            // Change view visibility from loading skeleton to order list.
            if (!orderhistoryList.isVisible) {
                orderhistoryLoadingframe.isVisible = false
                orderhistoryMagicalframe.isVisible = true
                orderhistoryList.isVisible = true
            }

            orderhistorySwiprefresh.isRefreshing = false

            adapter.paginationParams.apply {
                // The offset moves by one limit on every emission, empty pages included.
                offset += adapter.paginationParams.limit
            }

            if (res.results.isEmpty()) {
                if (adapter.isListEmpty) adapter.updateList(res.results)
                else adapter.stopLoading()
            }
            else {
                // Split the results into current and past orders.
                val (currentOrders, pastOrders) = res.results.partition { it.isCurrentOrder }

                // Add to current Orders
                if(currentOrders.isNotEmpty()) addToCurrentOrders(currentOrders)
                // Add to past Orders
                if(pastOrders.isNotEmpty()) addToPastOrders(pastOrders)

                // Pagination params
                adapter.paginationParams.isLastPage = res.next == null
                headerItemDecoration.isLastPage = adapter.paginationParams.isLastPage
                // Integer division: a count of 45 with a limit of 10 gives 4.
                adapter.paginationParams.totalPages = res.count / adapter.paginationParams.limit
            }
        })

        viewModel.serverResponse.observe(viewLifecycleOwner, Observer<ServerResponse> { res ->
            if (!res.isSuccessful!!) {
                orderhistorySwiprefresh.isRefreshing = false
                ModalUtils.displayInfoModal(requireContext(), null, res.reason ?: "", null, getString(R.string.ok))
            }
        })
    }

    /**
     * The header decoration may grow to 30% of the screen height and draws into
     * orderhistoryMagicalframe.
     */
    private fun setupOrderHistoryList() = with(binding) {
        // Add divider to the top of header
        headerItemDecoration = OrderHistoryHeaderDecoration(
            this@OrderHistoryFragment,
            OrderHistoryHeaderListener(this@OrderHistoryFragment),
            requireContext(),
            resources.getDrawable(R.drawable.s_divider_rectangle, null),
            (Resources.getSystem().displayMetrics.heightPixels * 0.3).toInt(),
            orderhistoryMagicalframe
        )

        // Setup pagination adapter with skeleton items.
        adapter = PaginationAdapter(
            itemListener = OrderHistoryItemListener(this@OrderHistoryFragment),
            adapterDelegate = OrderHistoryAdapterDelegate(),
            OrderHistoryTitleAdapterDelegate()
        ).apply {
            setLoadingLayout(R.layout.skeleton_item_order_history)
            setEmptyLayout(R.layout.empty_order_history)

            setOnLoadMoreListener(OrderHistoryLoadMoreListener(this@OrderHistoryFragment))
        }

        // Setup coachmark for first user.
        if (!SpStorage.getBooleanKey(requireContext(), "coachKey")) {
            // Registered only while coachKey is unset; the listener saves that key once it shows
            // the coach mark.
            orderhistoryList.viewTreeObserver.addOnGlobalLayoutListener(OrderHistoryCoachMarkListener(this@OrderHistoryFragment, this))
        }

        // Setup list
        orderhistoryList.apply {
            addItemDecoration(headerItemDecoration)
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@OrderHistoryFragment.context)
            adapter = this@OrderHistoryFragment.adapter
        }
    }

    /**
     * For the first current page, the header is prepended to the partitioned list and inserted at
     * 0, and any past range shifts by the full list size. Later pages go right after the last
     * current row and shift the past range by the order count, so current (0,2) and past (3,7)
     * plus one order become (0,3) and (4,8).
     */
    private fun addToCurrentOrders(currentOrders: List<OrderHistory>) {
        when {
            currentOrderPos != null -> {
                // Inserted after the range's last index, so the new rows follow the section's
                // existing last row.
                adapter.addList(currentOrders as ArrayList<Serializable>, currentOrderPos!!.second + 1)
                pastOrdersPos?.run {
                    pastOrdersPos = Pair(first + currentOrders.size, second + currentOrders.size)
                }
                currentOrderPos = Pair(0, currentOrderPos!!.second + currentOrders.size)
            }
            else -> {
                // Add the Current orders header
                val finalList = (currentOrders as ArrayList<Serializable>).apply { add(0, HeaderData(getString(R.string.current_orders))) }
                pastOrdersPos?.run {
                    pastOrdersPos = Pair(first + finalList.size, second + finalList.size)
                }
                adapter.addList(finalList, 0)
                currentOrderPos = Pair(0, finalList.size - 1)
            }
        }
    }

    /**
     * Later pages are inserted at second, just past the last past row, and the range widens. The
     * first past page gets its header and starts after the current section or at 0: current (0,2)
     * and 3 past orders give the range (3,7).
     */
    private fun addToPastOrders(pastOrders: List<OrderHistory>) {
        pastOrdersPos?.run {
            adapter.addList(pastOrders as ArrayList<Serializable>, second)
            pastOrdersPos = Pair(first, second + pastOrders.size)
        } ?: run {
            // Add the Past orders header
            val finalList = (pastOrders as ArrayList<Serializable>).apply { add(0, HeaderData(getString(R.string.past_orders))) }
            val start = currentOrderPos?.second?.plus(1) ?: 0
            pastOrdersPos = Pair(start, currentOrderPos?.second?.plus(1)?.plus(finalList.size) ?: finalList.size)
            adapter.addList(finalList, start)
        }
    }

    companion object {
        /**
         * Builds an arguments bundle carrying the parent screen name under parentNameKey.
         */
        fun getBundle(parentName: String): Bundle =
            bundleOf(Pair(parentNameKey, parentName))
    }
}
