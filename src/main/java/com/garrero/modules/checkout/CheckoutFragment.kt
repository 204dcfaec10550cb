/*
 * Keeps one ShoppingCart taken from the fragment arguments as the state every step works on. Each
 * change from a dialog arrives through updateParentFragmentWithSuccess, is written onto that cart,
 * redrawn by updateView and sent again through validate; OrderViewModel answers through LiveData
 * observers that copy server results back into the cart and rebuild the price rows. The logged-in
 * user in MemoryStorage is read for the name row and checked in placeOrder, and the order submit
 * ends either in a confirmation screen, an error modal or the unknown-payment dialog.
 */
package com.garrero.modules.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentCheckoutBinding
import com.garrero.modules.checkout.editNameDialog.EditNameDialogFragment
import com.garrero.modules.checkout.expiredItems.ReorderItemAvailableDialogFragment
import com.garrero.modules.checkout.paymentMethodSelect.PaymentMethodVariationSelectDialogFragment
import com.garrero.modules.checkout.price.CheckoutPriceCellAdapterDelegate
import com.garrero.modules.checkout.price.PriceCellUI
import com.garrero.modules.checkout.promoCodeDialog.PromoCodeDialogFragment
import com.garrero.modules.checkout.unknownPaymentStatus.UnknownPaymentStatusDialogFragment
import com.garrero.modules.order.confirmation.user.UserConfirmationFragment
import com.garrero.modules.order.orderSummary.ConfirmationOrderAdapterDelegate
import com.garrero.modules.orderOptionDialog.OrderOptionDialogFragment
import com.garrero.utils.api.useCases.restaurant.SubmitOrder
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.OrderViewModel
import com.zalrofen.models.Address
import com.zalrofen.models.Order
import com.zalrofen.models.OrderOptions
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.getCnWhen
import com.zalrofen.services.extensions.getDeliveryDate
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.RegexLibrary

/**
 * Reviews the cart before it is ordered: the server prices it, the user may change how and when
 * it is fulfilled, the address, a promo code, their name and the payment; Place order submits it
 * and opens the confirmation.
 */
class CheckoutFragment : BaseFragment() {

    override var screenName = "Checkout"
    override var statusBarColor: Int? = 1

    /**
     * Binds FragmentCheckoutBinding to the view that onCreateView inflates from fragment_checkout,
     * so it is used only once that view exists.
     */
    private val binding by viewBinding(FragmentCheckoutBinding::bind)
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private lateinit var orderViewModel: OrderViewModel
    /**
     * Built with a null click listener, so taps on cart item rows do nothing here.
     */
    private val itemsAdapter = NonPaginatedAdapterRecylerview<ShoppingCartItem>(null, ConfirmationOrderAdapterDelegate())
    /**
     * Created in onViewCreated because its listener reads priceAdapter itself and needs a context;
     * it must exist before the observers can call updatePrices.
     */
    private lateinit var priceAdapter: NonPaginatedAdapterRecylerview<PriceCellUI>

    companion object {
        private const val restaurantKey = "restaurantKey"
        private const val modelKey = "modelKey"
        private const val reorderKey = "reorderKey"

        // The three keys must match the reads in restaurant, cart and any use of reorderKey, since
        // values are stored and fetched only by these names.
        fun getBundle(restaurant: Restaurant, shoppingCart: ShoppingCart, isReorder: Boolean): Bundle =
            bundleOf(restaurantKey to restaurant, modelKey to shoppingCart, reorderKey to isReorder)
    }

    /**
     * Read from the arguments on every access; null when the key is absent or holds another type,
     * and each use falls back then.
     */
    private val restaurant: Restaurant? get() = arguments?.getSerializable(restaurantKey) as? Restaurant

    /** The cart being checked out: the one the menu handed over, which the dialogs change. */
    private val cart: ShoppingCart? get() = arguments?.getSerializable(modelKey) as? ShoppingCart

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_checkout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap on a row whose priceCellType is not "promo", or a position with no item, is
        // ignored by the takeIf chain.
        priceAdapter = NonPaginatedAdapterRecylerview(object : AdapterClickListener {
            override fun onClick(view: View, position: Int) {
                // Only promo rows react to a tap, with the promotion's description.
                priceAdapter.getItem(position)?.takeIf { it.priceCellType == "promo" }?.let { item ->
                    ModalUtils.displayInfoModal(requireContext(), getString(R.string.promo_added), item.description, okButtonText = getString(R.string.ok))
                }
            }
        }, CheckoutPriceCellAdapterDelegate())
        // Both lists get a vertical LinearLayoutManager before their adapters are set, since a
        // RecyclerView lays out nothing without a layout manager.
        binding.checkoutItems.layoutManager = LinearLayoutManager(requireContext())
        binding.checkoutItems.adapter = itemsAdapter
        binding.checkoutPrices.layoutManager = LinearLayoutManager(requireContext())
        binding.checkoutPrices.adapter = priceAdapter

        // Without a cart nothing is prepared, and validate and updateView later return early too.
        cart?.let { cart ->
            cart.restaurantId = restaurant?.id ?: cart.restaurantId
            // A cart with no payment yet takes the user's first saved card; with no user, billing
            // or cards it stays null and placeOrder sends the user to pick one.
            if (cart.paymentMethod == null) cart.paymentMethod = MemoryStorage.user?.billing?.cards?.firstOrNull()
        }
        // Order matters: orderViewModel is lateinit and set in setupViewModel, so validate before
        // it would throw UninitializedPropertyAccessException, and updateView draws the cart
        // before the first server price arrives.
        setupViewModel()
        setupInteractions()
        updateView()
        validate()
    }

    private fun setupViewModel() {
        // Scoped to this fragment, so the same view model is returned if the view is recreated;
        // NewInstanceFactory builds it through its no-argument constructor.
        orderViewModel = ViewModelProvider(this, viewModelFactory).get(OrderViewModel::class.java)
        // Observed with viewLifecycleOwner so updates stop once the view is destroyed and binding
        // is not touched after that.
        orderViewModel.shoppingCart.observe(viewLifecycleOwner, Observer { priced ->
            binding.checkoutLoading.visibility = View.GONE
            // The cart keeps what the server's pricing gave it, so the next validation and the submit send it.
            cart?.apply { id = priced.id; discounts = priced.discounts; promoCode = priced.promoCode }
            // Runs after the cart copy so updatePrices, which calls updateView, shows the promo
            // code the server returned.
            updatePrices(priced)
        })
        // An empty list causes no dialog; the dialog's answer returns through
        // updateParentFragmentWithSuccess under its class name.
        orderViewModel.shoppingCartExpiredItems.observe(viewLifecycleOwner, Observer { expired ->
            if (expired.isNotEmpty()) {
                // The dialog's answer arrives later, and then the expired ids are read again from
                // this LiveData's current value.
                navigate(R.id.reorderItemAvailableDialogFragment, ReorderItemAvailableDialogFragment.getBundle(expired))
            }
        })
        orderViewModel.orderConfirmation.observe(viewLifecycleOwner, Observer { order ->
            binding.checkoutLoading.visibility = View.GONE
            // Status is checked before errors, so an "Unknown" order opens the status dialog even
            // if it also carries errors; the order id falls back to the cart's id from pricing.
            when {
                // The server could not say whether the payment went through.
                order.status == "Unknown" ->
                    navigate(R.id.unknownPaymentStatusDialogFragment, UnknownPaymentStatusDialogFragment.getBundle(order.id ?: cart?.id, restaurant?.phone))
                // A null or empty error list counts as success; otherwise only the first error's
                // message is shown, or an empty reason if it has none.
                order.errors.isNullOrEmpty() -> showConfirmation(order)
                else -> ModalUtils.displayInfoModal(requireContext(), reason = order.errors?.firstOrNull()?.message ?: "", positiveText = getString(R.string.ok))
            }
        })
        // Successful responses are left to the other observers; isSuccessful must be set, since
        // the non-null assertion throws otherwise.
        orderViewModel.serverResponse.observe(viewLifecycleOwner, Observer { response ->
            if (response.isSuccessful!!) return@Observer
            // The spinner is hidden for any failure, but only types 5 and 6 show a modal; type 5
            // wraps the reason in the checkout_failed text and type 6 shows it as is.
            binding.checkoutLoading.visibility = View.GONE
            when (response.type) {
                5 -> ModalUtils.displayInfoModal(requireContext(), reason = getString(R.string.checkout_failed, response.reason ?: ""), positiveText = getString(R.string.ok))
                6 -> ModalUtils.displayInfoModal(requireContext(), reason = response.reason ?: "", positiveText = getString(R.string.ok))
            }
        })
    }

    /**
     * Every handler only opens a dialog or submits; results come back through
     * updateParentFragmentWithSuccess, not from these calls.
     */
    private fun setupInteractions() = with(binding) {
        checkoutBack.setOnSafeClickListener { navController?.popBackStack() }
        checkoutOrderOptions.setOnSafeClickListener {
            // Passes this class's simple name, which the dialog's result carries back as the tag
            // matched in updateParentFragmentWithSuccess.
            navigate(R.id.orderOptionDialogFragment, OrderOptionDialogFragment.getBundle(cart?.orderOptions, CheckoutFragment::class.java.simpleName))
        }
        // The chosen Address comes back as the first data value itself rather than after a tag.
        checkoutAddress.setOnSafeClickListener { navigate(R.id.locationSearchDialogFragment) }
        checkoutName.setOnSafeClickListener {
            // Nothing opens when no user is logged in, which matches the name row being hidden
            // then.
            MemoryStorage.user?.let { navigate(R.id.editNameDialogFragment, EditNameDialogFragment.getBundle(it)) }
        }
        checkoutPromo.setOnSafeClickListener { cart?.let { navigate(R.id.promoCodeDialogFragment, PromoCodeDialogFragment.getBundle(it)) } }
        checkoutPayment.setOnSafeClickListener {
            // Before the first pricing arrives the dialog gets a total of 0.0.
            navigate(R.id.paymentMethodVariationSelectDialogFragment, PaymentMethodVariationSelectDialogFragment.getBundle(orderViewModel.shoppingCart.value?.totalDue ?: 0.0))
        }
        checkoutPlaceOrder.setOnSafeClickListener { placeOrder() }
    }

    /**
     * The first value is a tag naming the dialog, except for an address pick where it is the
     * Address; a tag that matches no branch still redraws and revalidates.
     */
    override fun updateParentFragmentWithSuccess(vararg data: Any?) {
        val cart = cart ?: return
        when (val tag = data.firstOrNull()) {
            OrderOptionDialogFragment::class.simpleName -> (data.getOrNull(1) as? OrderOptions)?.let {
                cart.orderOptions = it
                // cnWhen is recomputed from the newly chosen time so it never lags behind the
                // options.
                cart.cnWhen = it.selectedTime.getCnWhen()
            }
            is Address -> cart.orderOptions?.selectedAddress = tag
            PaymentMethodVariationSelectDialogFragment::class.simpleName -> (data.getOrNull(1) as? PaymentMethod)?.let { cart.paymentMethod = it }
            ReorderItemAvailableDialogFragment::class.simpleName -> {
                // Expired items are matched by id; items whose id is null are never removed, and
                // the empty list used when the LiveData has no value removes nothing.
                val expired = orderViewModel.shoppingCartExpiredItems.value.orEmpty().mapNotNull { it.id }
                cart.items?.removeAll { it.id in expired }
                // If removal empties the cart, the validate call below pops back out of checkout.
                MemoryStorage.invokeShoppingCartChangeObserver()
            }
            // A known order ends checkout, so the early return skips the redraw and another
            // validation.
            UnknownPaymentStatusDialogFragment::class.simpleName -> {
                (data.getOrNull(1) as? Order)?.let { SubmitOrder.onOrderPlaced(cart, it); showConfirmation(it) }
                return
            }
        }
        updateView()
        // The promo code dialog has already written its code onto this cart.
        validate()
    }

    /**
     * The spinner stays until an observer in setupViewModel hides it on a priced cart or a failed
     * response.
     */
    private fun validate() {
        val cart = cart ?: return
        // An empty or null item list leaves checkout instead of asking the server to price
        // nothing.
        if (cart.items.isNullOrEmpty()) {
            navController?.popBackStack()
            return
        }
        binding.checkoutLoading.visibility = View.VISIBLE
        orderViewModel.validateOrder(cart)
    }

    /** Ordering needs a logged-in user whose name follows the name rule, and a payment. */
    private fun placeOrder() {
        // Checks run in order, and only the first failing one acts: a user with firstName set but
        // an empty lastName gets the name dialog, and the payment is not looked at until the name
        // passes.
        val cart = cart ?: return
        val user = MemoryStorage.user
        when {
            user == null -> ModalUtils.displayInfoModal(requireContext(), reason = getString(R.string.checkout_log_in), positiveText = getString(R.string.ok))
            // Both names must be non-empty and each must fully match RegexLibrary.nameValidation,
            // since matches tests the whole string.
            user.firstName.isEmpty() || user.lastName.isEmpty() ||
                !RegexLibrary.nameValidation.matches(user.firstName) || !RegexLibrary.nameValidation.matches(user.lastName) ->
                navigate(R.id.editNameDialogFragment, EditNameDialogFragment.getBundle(user))
            // The picker opened here reports back through the same branch as one opened from the
            // payment row.
            cart.paymentMethod == null ->
                navigate(R.id.paymentMethodVariationSelectDialogFragment, PaymentMethodVariationSelectDialogFragment.getBundle(orderViewModel.shoppingCart.value?.totalDue ?: 0.0))
            else -> {
                // The result arrives through the orderConfirmation or serverResponse observer,
                // each of which hides the spinner.
                binding.checkoutLoading.visibility = View.VISIBLE
                orderViewModel.submitOrder(cart)
            }
        }
    }

    private fun showConfirmation(order: Order) {
        // The source name tells the confirmation screen it was opened from checkout.
        navigate(R.id.userConfirmationFragment, UserConfirmationFragment.getBundle(order, restaurant, CheckoutFragment::class.java.simpleName))
    }

    /**
     * Draws only from the local cart and MemoryStorage, so it can run before any server answer and
     * again after each change.
     */
    private fun updateView() = with(binding) {
        val cart = cart ?: return@with
        val options = cart.orderOptions
        // Falls back to name when localeName is null.
        checkoutRestaurant.text = restaurant?.localeName ?: restaurant?.name
        // With no selected time, the ASAP text is shown in place of a date.
        val time = options?.selectedTime?.getDeliveryDate() ?: getString(R.string.checkout_asap)
        // Any type other than "delivery" or "curbside", including a null one, is shown as pickup.
        checkoutOrderOptions.text = when (options?.selectedDeliveryType) {
            "delivery" -> getString(R.string.checkout_delivery, time)
            "curbside" -> getString(R.string.checkout_curbside, time)
            else -> getString(R.string.checkout_pickup, time)
        }
        checkoutAddress.visibility = if (options?.selectedDeliveryType == "delivery") View.VISIBLE else View.GONE
        // Filled even when the row is hidden, so switching to delivery shows the right text at
        // once.
        checkoutAddress.text = options?.selectedAddress?.savedAddressFormat?.let { getString(R.string.checkout_delivery_address, it) }
            ?: getString(R.string.checkout_choose_address)
        val user = MemoryStorage.user
        checkoutName.visibility = if (user != null) View.VISIBLE else View.GONE
        checkoutName.text = user?.let { getString(R.string.checkout_name, it.firstName, it.lastName) }
        checkoutPromo.text = cart.promoCode?.let { getString(R.string.checkout_promo_applied, it) } ?: getString(R.string.checkout_add_promo)
        // Missing parts become empty and the joined text is trimmed, so a card with no type and
        // ending "1234" shows just "1234".
        checkoutPayment.text = cart.paymentMethod?.let { "${it.cardType ?: ""} ${it.cardNumberEnding ?: ""}".trim() }
            ?: getString(R.string.checkout_choose_payment)
        // The item list is refreshed on every redraw, so rows removed as expired disappear here.
        itemsAdapter.updateList(cart.items)
    }

    /** The price rows of the cart as the server priced it. */
    private fun updatePrices(priced: ShoppingCart) {
        // Subtotal and taxes are added whenever present; the delivery fee and tip only when above
        // zero, so a 0.0 fee gets no row.
        val cells = arrayListOf<PriceCellUI>()
        priced.itemTotal?.let { cells.add(PriceCellUI(getString(R.string.subtotal), it)) }
        priced.salesTax?.let { cells.add(PriceCellUI(getString(R.string.taxes), it)) }
        priced.deliveryFee?.takeIf { it > 0 }?.let { cells.add(PriceCellUI(getString(R.string.delivery_fee), it)) }
        priced.discounts?.forEach {
            // Amounts are negated to read as deductions, so a 5.0 discount shows as -5.0; the
            // "promo" type is what makes the row respond to taps.
            cells.add(PriceCellUI("Promo \"${it.promoCode ?: it.name}\"", it.amount?.times(-1), "promo", it.description ?: it.name ?: ""))
        }
        priced.tip?.takeIf { it > 0 }?.let { cells.add(PriceCellUI(getString(R.string.tip), it)) }
        priceAdapter.updateList(cells)
        // A missing totalDue is shown as 0.0 in currency form.
        binding.checkoutTotal.text = getString(R.string.checkout_total, (priced.totalDue ?: 0.0).convertToCurrency())
        // Redraws the rest of the screen because the observer has just written a new promo code
        // onto the cart.
        updateView()
    }
}
