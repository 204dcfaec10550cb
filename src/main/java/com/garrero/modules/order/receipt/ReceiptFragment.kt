/*
 * Loads one past order by the id stored through getBundle and shows it when OrderViewModel
 * publishes it on orderConfirmation. A failed serverResponse shows its reason in a modal that
 * closes the screen instead. The loading modal is shown before getOrderDetail and dismissed by
 * whichever of the two observers fires. showOrder fills the header, the item list, the price list
 * and the total, then enables Reorder. reorder replaces the in-memory cart with the order's items,
 * notifies cart observers, marks the main fragment's back-stack entry with this class's simple
 * name and pops back to it.
 */
package com.garrero.modules.order.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentReceiptBinding
import com.garrero.modules.checkout.price.CheckoutPriceCellAdapterDelegate
import com.garrero.modules.checkout.price.PriceCellUI
import com.garrero.modules.order.orderSummary.ConfirmationOrderAdapterDelegate
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.OrderViewModel
import com.zalrofen.models.Order
import com.zalrofen.models.ServerResponse
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.extensions.visible
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.viewBinding.viewBinding
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

/**
 * A past order: its items and prices. Reorder puts its items in a new cart and shows the menu
 * page, where the review button takes the cart to checkout.
 */
class ReceiptFragment : BaseFragment() {

    override var statusBarColor: Int? = 1
    override var screenName: String = "Receipt"

    private val binding by viewBinding(FragmentReceiptBinding::bind)

    private lateinit var orderViewModel: OrderViewModel
    /**
     * Both adapters start with a null list and get their rows only in showOrder.
     */
    private lateinit var itemAdapter: NonPaginatedAdapterRecylerview<ShoppingCartItem>
    private lateinit var priceAdapter: NonPaginatedAdapterRecylerview<PriceCellUI>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_receipt, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            itemAdapter = NonPaginatedAdapterRecylerview(null, ConfirmationOrderAdapterDelegate())
            receiptItemList.layoutManager = LinearLayoutManager(context)
            receiptItemList.adapter = itemAdapter
            priceAdapter = NonPaginatedAdapterRecylerview(null, CheckoutPriceCellAdapterDelegate())
            receiptPriceList.layoutManager = LinearLayoutManager(context)
            receiptPriceList.adapter = priceAdapter
            receiptClose.setOnSafeClickListener { navController?.popBackStack() }
        }

        orderViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderViewModel::class.java)
        // The observers are attached before getOrderDetail below, so a reply cannot come before
        // they exist.
        orderViewModel.orderConfirmation.observe(viewLifecycleOwner, Observer<Order> { showOrder(it) })
        orderViewModel.serverResponse.observe(viewLifecycleOwner, Observer<ServerResponse> {
            // A receipt that cannot be loaded closes with its OK.
            if (!it.isSuccessful!!) {
                // Only failures get here; on success the modal is left for showOrder, which
                // dismisses it when the order arrives.
                ModalUtils.dismissLoadingModal()
                // With isCancelable false only OK closes the modal, and its listener pops this
                // screen.
                ModalUtils.displayInfoModal(requireContext(), message = it.reason ?: "", okButtonText = getString(R.string.ok),
                    listener = { navController?.popBackStack() }, isCancelable = false)
            }
        })

        ModalUtils.showLoadingModal(requireActivity())
        // A missing argument sends an empty id rather than skipping the request.
        orderViewModel.getOrderDetail(arguments?.getString(orderIdKey) ?: "")
    }

    private fun showOrder(order: Order) {
        ModalUtils.dismissLoadingModal()
        binding.apply {
            receiptOrderNumber.text = getString(R.string.order_number, order.id ?: "")
            receiptRestaurantName.text = order.restaurant?.name
            // Each known fulfillmentMethod gets its label; a null or any other value gives an
            // empty kind.
            val kind = when (order.fulfillmentMethod) {
                "pickup" -> getString(R.string.order_pickup_order)
                "curbside" -> getString(R.string.order_curbside_order)
                "delivery" -> getString(R.string.order_delivery_order)
                "dine_in" -> getString(R.string.order_dinein_order)
                else -> ""
            }
            // createdAt must be an ISO local date-time with no offset, or LocalDateTime.parse
            // throws; the US locale keeps the month names in English.
            val day = order.createdAt?.let {
                LocalDateTime.parse(it).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US))
            } ?: ""
            receiptDetails.text = getString(R.string.orders_history_details, kind, day)
            itemAdapter.updateList(order.items)
            // Rows come in this order: subtotal, taxes and delivery fee, each only when present
            // and the fee only for delivery orders; then one row per discount, labelled by name,
            // then promo code, then empty, with its amount negated; then the tip only when above
            // zero. For example, a discount of 2.5 shows as -2.5 and a tip of 0 gets no row.
            priceAdapter.updateList(listOfNotNull(
                order.itemTotal?.let { PriceCellUI(getString(R.string.subtotal), it) },
                order.salesTax?.let { PriceCellUI(getString(R.string.taxes), it) },
                order.deliveryFee?.takeIf { order.fulfillmentMethod == "delivery" }?.let { PriceCellUI(getString(R.string.delivery_fee), it) }
            ) + order.discounts.orEmpty().map { PriceCellUI(it.name ?: it.promoCode ?: "", it.amount?.times(-1)) } +
                listOfNotNull(order.tip?.takeIf { it > 0 }?.let { PriceCellUI(getString(R.string.tip), it) }))
            receiptTotalValue.text = order.totalDue?.convertToCurrency() ?: ""
            receiptContent.visible()

            // Reorder is enabled and its listener set only here, so it always acts on an order
            // that has been loaded.
            receiptReorder.isEnabled = true
            receiptReorder.setOnSafeClickListener { reorder(order) }
        }
    }

    /**
     * The order's items become the cart, for the selected restaurant and the cart's order options;
     * the menu maps each item to its category when the cart is reviewed. The main pager is told to
     * show the menu page.
     */
    private fun reorder(order: Order) {
        // The old cart is read only to carry over its orderOptions and cnWhen; its items and
        // restaurant are dropped.
        val cart = MemoryStorage.shoppingCart
        MemoryStorage.shoppingCart = ShoppingCart().apply {
            // The selected restaurant takes priority; the order's own restaurant is used only when
            // none is selected.
            restaurantId = MemoryStorage.selectedRestaurant?.id ?: order.restaurant?.id
            orderOptions = cart?.orderOptions
            cnWhen = cart?.cnWhen
            isReorder = true
            // toMutableList makes a new list, so later cart edits do not change the order's items.
            items = order.items.toMutableList()
        }
        // Observers are called only after the whole new cart is assigned, so they see its items
        // and options together.
        MemoryStorage.invokeShoppingCartChangeObserver()
        // The entry is updated before the pop, so the value is in place when mainFragment comes
        // back to the top.
        updateStackEntry(getBackStackEntry(R.id.mainFragment), true, ReceiptFragment::class.simpleName)
        // inclusive false keeps mainFragment and removes every screen above it, this one included.
        navController?.popBackStack(R.id.mainFragment, false)
    }

    companion object {
        private const val orderIdKey = "orderIdKey"

        /**
         * onViewCreated reads the id back under the same key.
         */
        fun getBundle(orderId: String): Bundle = bundleOf(orderIdKey to orderId)
    }
}
