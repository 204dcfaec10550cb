/*
 * Shows the confirmation screen for one placed order: order number, status with a progress bar,
 * fulfilment time, restaurant and delivery details, items, price breakdown, payment method and a
 * restaurant marker on a map. The order arrives in the fragment arguments, either as a full Order
 * or only as an id, and is then fetched through OrderViewModel. Its LiveData drives one full
 * render through updateView and status-only refreshes after that, and push messages for the same
 * order and user trigger another fetch. All setup runs 400 ms after the view is created, and the
 * embedded MapView's lifecycle is forwarded by hand only once isMapViewReady is set.
 */
package com.garrero.modules.order.confirmation.user

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentUserConfirmationBinding
import com.garrero.databinding.ViewValidatefragmentSelectedpaymentBinding
import com.garrero.modules.checkout.price.CheckoutPriceCellAdapterDelegate
import com.garrero.modules.checkout.price.PriceCellUI
import com.garrero.modules.mainViewPager.PageSwitcher
import com.garrero.modules.navBarMenu.orderHistory.OrderHistoryFragment
import com.garrero.modules.order.orderSummary.ConfirmationOrderAdapterDelegate
import com.garrero.utils.analytics.Analytics
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.navigation.safeGetBackStackEntry
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.OrderViewModel
import com.garrero.viewModels.PushNotificationViewModel
import com.zalrofen.models.Order
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ServerResponse
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.extensions.catchException
import com.zalrofen.services.extensions.getFormattedPhoneNumber
import com.zalrofen.services.extensions.getFulfillmentDateWithoutTime
import com.zalrofen.services.extensions.getLastFourFromCardNumber
import com.zalrofen.services.extensions.convertToCurrency
import com.zalrofen.services.extensions.gone
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.extensions.visible
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.itemDecorations.VerticalDividerItemDecoration
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.ApplicationUtils
import com.zalrofen.services.utils.MapMarkerFactory
import com.zalrofen.services.utils.OrderUtils
import com.zalrofen.services.utils.PaymentUtils
import com.zalrofen.services.utils.doAsync
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class UserConfirmationFragment : BaseFragment(),
    OnMapReadyCallback {

    companion object {
        /**
         * Argument key for an order given only by id; retrieveOrderId reads it back.
         */
        const val orderKey = "ORDERKEY"
        /**
         * Argument key for the optional Restaurant; retrieveRestaurant reads it back, and
         * getRestaurant falls back to the fetched order when it is absent.
         */
        const val resKey = "resKey"

        /**
         * Builds arguments for a full Order. The order goes under resultKey, which is not declared
         * in this class, and retrieveOrder reads the same key. Restaurant and parent name are only
         * written when non-null, so a missing key later reads back as null.
         */
        fun getBundle(order: Order, restaurant: Restaurant? = null, parentName: String? = null): Bundle {
            return bundleOf(resultKey to order).apply {
                if (restaurant != null) {
                    putSerializable(resKey, restaurant)
                }
                if (parentName != null) {
                    putString(parentNameKey, parentName)
                }
            }
        }

        /**
         * Builds arguments when only the order id is known. retrieveOrder then returns null, so
         * nothing renders until the first fetch result reaches the order observer.
         */
        fun getBundle(orderId: String, parentName: String? = null): Bundle {
            return bundleOf(orderKey to orderId).apply {
                if (parentName != null) {
                    putString(parentNameKey, parentName)
                }
            }
        }
    }

    override var statusBarColor: Int? = 1
    override var screenName: String = "Order Confirmation"

    /**
     * NewInstanceFactory builds view models through their no-argument constructors, so
     * OrderViewModel and PushNotificationViewModel get no injected parameters.
     */
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()

    private val binding by viewBinding(FragmentUserConfirmationBinding::bind)

    private lateinit var viewModelProvider: ViewModelProvider
    private lateinit var orderViewModel: OrderViewModel
    private lateinit var orderSummaryAdapter: NonPaginatedAdapterRecylerview<ShoppingCartItem>
    private lateinit var priceAdapter: NonPaginatedAdapterRecylerview<PriceCellUI>

    private var disposable = CompositeDisposable()

    /**
     * Every status handler sets this to true at its end. That is what dismisses the loading modal
     * shown in onViewCreated, so the modal closes after the first status is rendered. Setting it
     * to false does nothing else.
     */
    private var isStatusUpdated = false
        set(value) {
            field = value
            if (value) {
                ModalUtils.dismissLoadingModal()
            }
        }

    /**
     * Becomes true at the end of updateView. After that, order emissions, argument renders and
     * onResume take the status-only or refetch paths instead of a full render.
     */
    private var isViewSetup = false

    /**
     * Stops updateMap from being called again by onMapReady and the order observer once a map
     * instance exists.
     */
    private var isMapUpdated = false

    internal val markerFactory = MapMarkerFactory()

    /**
     * Set only after the MapView's onCreate has run inside the delayed setup. The lifecycle
     * overrides below check it, so MapView callbacks are not sent before onCreate.
     */
    internal var isMapViewReady = false
    /**
     * Null until onMapReady delivers the map. Every use is a safe call, so marker and camera calls
     * made earlier are skipped.
     */
    internal var map: GoogleMap? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Uses the id of the argument order first, then the bare id argument, then an empty
            // string, so the number is visible before anything is fetched.
            userconfirmationOrderNumber.text = getString(R.string.order_number,
                retrieveOrder()?.id ?: retrieveOrderId() ?: "")

            ModalUtils.showLoadingModal(requireActivity())

            // The handler is not declared here. The posted block runs 400 ms later, while the
            // loading modal already covers the screen.
            handler.postDelayed({

                // The max must be set before any status handler animates progress, because the
                // completed case animates up to this max.
                userconfirmationProgressbar.max = OrderUtils.getProgressbarMax()

                // Both adapters are lateinit and are used by updateView. They are created before
                // setupViewModels registers observers that may call updateView at once.
                setupOrderDetails()

                setupPaymentList()

                setupViewModels()

                setupInteractions()

                // Renders the argument order straight away. If the observer already finished a
                // full render, isViewSetup is true and only the status is refreshed.
                retrieveOrder()?.let {
                    if (isViewSetup) {
                        updateOrderStatus(it)
                    } else {
                        updateView(it)
                    }
                }

                catchException {
                    // getMapAsync is called before onCreate. onMapReady is therefore only reached
                    // after setupViewModels, which matters because it may read orderViewModel.
                    userconfirmationMapview.getMapAsync(this@UserConfirmationFragment)
                    // Restores the map state that onSaveInstanceState stored under the same key.
                    // It is null on a first launch.
                    userconfirmationMapview.onCreate(savedInstanceState?.getBundle("mapViewSaveState"))
                    isMapViewReady = true
                    // The map view is started and resumed by hand because it is created after the
                    // fragment's own onStart and onResume have already run.
                    userconfirmationMapview.onStart()
                    userconfirmationMapview.onResume()
                }
            }, 400)
        }
    }

    /**
     * Adds nothing to the base behaviour. The map view's start happens in the delayed setup
     * instead.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        if (isMapViewReady) {
            catchException {
                binding.userconfirmationMapview.onStop()
            }
        }

        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        if (isViewSetup)
            // Requests the order again, passing the interval resource, whenever the fragment
            // returns to the foreground after the first render. The bare id argument is preferred
            // here, while setupViewModels prefers the argument order's id.
            orderViewModel.getOrderDetail(retrieveOrderId() ?: retrieveOrder()?.id ?: "", resources.getInteger(R.integer.orderconfirmation_call_interval).toLong())
    }

    override fun onPause() {
        if (isMapViewReady) {
            catchException {
                binding.userconfirmationMapview.onPause()
            }
        }

        if (isViewSetup) {
            // Paired with the getOrderDetail call in onResume. It is skipped before the first
            // render, because orderViewModel may still be uninitialized then.
            orderViewModel.resetDisposable()
        }

        super.onPause()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)

        // Bundle's copy constructor copies the outgoing state into a separate bundle. The map
        // writes into that copy, which is then nested under "mapViewSaveState" for onViewCreated
        // to read.
        val mapViewSaveState = Bundle(savedInstanceState)
        catchException {
            binding.userconfirmationMapview.onSaveInstanceState(mapViewSaveState)
        }

        savedInstanceState.putBundle("mapViewSaveState", mapViewSaveState)
    }

    override fun onLowMemory() {
        if (isMapViewReady) {
            catchException {
                binding.userconfirmationMapview.onLowMemory()
            }
        }
        super.onLowMemory()
    }

    override fun onDestroy() {
        // The map is cleared and the marker factory is recycled before the MapView itself is
        // destroyed.
        map?.clear()
        markerFactory.recycle()

        if (isMapViewReady) {
            catchException {
                binding.userconfirmationMapview.onDestroy()
            }
        }

        // Clears this fragment's own CompositeDisposable, which is separate from the one inside
        // OrderViewModel.
        disposable.clear()

        super.onDestroy()
    }

    private fun retrieveOrder(): Order? {
        // A missing argument or a value of another type both give null through the safe cast.
        return arguments?.getSerializable(resultKey) as? Order
    }

    private fun retrieveOrderId(): String? {
        return arguments?.getString(orderKey)
    }

    private fun retrieveRestaurant(): Restaurant? {
        return arguments?.getSerializable(resKey) as? Restaurant
    }

    /**
     * Prefers the restaurant passed in the arguments, then the one on the latest fetched order.
     * The isInitialized check avoids an exception when this runs before the delayed setup has
     * created the view model.
     */
    private fun getRestaurant(): Restaurant? {
        var restaurant = retrieveRestaurant()
        if (restaurant == null) {
            if (::orderViewModel.isInitialized)
                restaurant = orderViewModel.orderConfirmation.value?.restaurant
        }

        return restaurant
    }

    override fun onBackPressed() {
        dismiss()
    }

    /**
     * When opened from order history, pops back to that screen and keeps it. Otherwise it switches
     * the pager to HOME and pops to mainFragment, but only if mainFragment is on the back stack;
     * if it is not, nothing happens.
     */
    internal fun dismiss() {
        if (parentName == OrderHistoryFragment::class.java.simpleName) {
            navController?.popBackStack(R.id.orderHistoryFragment, false)
        } else {
            if (navController?.safeGetBackStackEntry(R.id.mainFragment) != null) {
                router?.viewPagerDisplay(PageSwitcher.Page.HOME, true)
                navController?.popBackStack(R.id.mainFragment, false)
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        googleMap?.let {
            this.map = it
            // Turns off the map toolbar, so tapping the marker does not offer the built-in toolbar
            // buttons.
            it.uiSettings?.isMapToolbarEnabled = false

            // A null company also takes this branch, because the check compares against true. So
            // the custom info window is only skipped for companies that are explicitly
            // delivery-only.
            if (MemoryStorage.getCompany()?.isDeliveryOnly() != true) {
                this.map?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                    override fun getInfoWindow(marker: Marker?): View {
                        // Inflated without a parent. The marker title is set only if the layout's
                        // root is a TextView, and the title falls back to an empty string.
                        val contentView = layoutInflater.inflate(R.layout.item_map_marker_infowindow, null)
                        (contentView as? TextView)?.text = marker?.title ?: ""
                        return contentView
                    }

                    // Returning null here is harmless, because getInfoWindow always returns a view
                    // and that view replaces the whole default window.
                    override fun getInfoContents(marker: Marker?): View? {
                        return null
                    }
                })
            }

            // Covers the case where the order arrived before the map did. The argument order is
            // used first, then the latest fetched one.
            if (!isMapUpdated) {
                (retrieveOrder() ?: orderViewModel.orderConfirmation.value)?.let { order ->
                    updateMap(order)
                }
            }
        }
    }

    /**
     * The flag is set at once when the map is ready, not after the marker is added. If the
     * restaurant has no location, the map stays without a marker, and later updates do not retry.
     * Before the map is ready the flag stays unset, so onMapReady adds the marker.
     */
    private fun updateMap(order: Order) {
        // The location lookup runs in doAsync. An order without a restaurant, address or
        // coordinates exits quietly and adds no marker.
        doAsync {
            // Place the restaurant marker once its location is known
            val latLng = order.restaurant?.address?.latLng ?: return@doAsync
            // GoogleMap calls must run on the main thread, so the marker and camera move are
            // posted back to it. If the fragment is detached, activity is null and nothing
            // happens.
            activity?.runOnUiThread {
                map?.addMarker(MarkerOptions().position(latLng).title(order.restaurant?.name))
                map?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            }
        }

        isMapUpdated = map != null
    }

    private fun setupInteractions() {
        binding.apply {
            userconfirmationClose.setOnSafeClickListener {
                dismiss()
            }

            userconfirmationGetDirection.setOnSafeClickListener {
                // The restaurant's coordinates come from the argument order, or from the latest
                // fetched order when there is no argument. Without coordinates the tap does
                // nothing.
                val latLng = (retrieveOrder() ?: orderViewModel.orderConfirmation.value)?.restaurant?.address?.latLng
                latLng?.let {
                    ApplicationUtils.callGoogleMaps(requireContext(),
                        it.latitude, it.longitude,
                        (retrieveOrder() ?: orderViewModel.orderConfirmation.value)?.restaurant?.name ?: "")
                }
            }

            // The analytics event and the call intent only happen when a phone number is known.
            userconfirmationPhone.setOnSafeClickListener {
                (retrieveOrder() ?: orderViewModel.orderConfirmation.value)?.restaurant?.phone?.let {
                    Analytics.callCTA("Confirmation - Restaurant Info")
                    ApplicationUtils.callIntent(requireContext(), it)
                }
            }
        }
    }

    private fun setupViewModels() {
        // The provider is scoped to this fragment, so both view models live as long as the
        // fragment does.
        viewModelProvider = ViewModelProvider(this, viewModelFactory)
        orderViewModel = viewModelProvider.get(OrderViewModel::class.java)
        val pushNotificationViewModel = viewModelProvider.get(PushNotificationViewModel::class.java)

        // Order Details
        val orderObserver = Observer<Order> { order ->
            if (!isMapUpdated) {
                updateMap(order)
            }

            if (isViewSetup) {
                updateOrderStatus(order)
            } else {
                updateView(order)
            }
        }
        orderViewModel.orderConfirmation.observe(viewLifecycleOwner, orderObserver)

        // Observe Errors
        val responseObserver = Observer<ServerResponse> {
            // A failed response closes the loading modal and shows a modal that cannot be
            // cancelled. Its OK button leaves the screen through dismiss.
            if (!it.isSuccessful!!) {
                ModalUtils.dismissLoadingModal()
                ModalUtils.displayInfoModal(requireContext(), message = it.reason ?: "", okButtonText = getString(R.string.ok),
                    listener = { dismiss() }, isCancelable = false)
            }

            // consume
            orderViewModel.serverResponse.postValue(null)
        }
        orderViewModel.serverResponse.observe(viewLifecycleOwner, responseObserver)

        // Notification Observer
        val notificationObserver = Observer<RemoteMessage> { message ->
            when (message.collapseKey) {
                "OrderStatus" -> {
                    message.data?.get("order_id")?.let { orderId ->
                        message.data?.get("user_id")?.let { userId ->
                            // If Same Order and User matches
                            if (orderId == orderViewModel.orderConfirmation.value?.id && userId == MemoryStorage.getUser()?.id) {
                                orderViewModel.getOrderDetail(orderId)
                            } else {
                                Timber.e("Either Order or User is not matching orderId $orderId - UserId $userId")
                            }
                        }
                    }
                }
            }
        }
        pushNotificationViewModel.pushNotification.observe(viewLifecycleOwner, notificationObserver)
        // The observer is attached before the push stream is started, so the first message it
        // emits is not missed.
        pushNotificationViewModel.initiatePushNotificationObservable()

        // The first fetch. The id is taken from the argument order first, then from the id
        // argument, then an empty string, and the result arrives through orderObserver.
        orderViewModel.getOrderDetail(retrieveOrder()?.id ?: retrieveOrderId() ?: "", resources.getInteger(R.integer.orderconfirmation_call_interval).toLong())
    }

    private fun setupOrderDetails() {
        // The adapter starts with no click listener, because the item rows are not tappable.
        orderSummaryAdapter = NonPaginatedAdapterRecylerview<ShoppingCartItem>(null,
            ConfirmationOrderAdapterDelegate()).also {
            binding.userconfirmationSvOrdersummaryList.apply {
                layoutManager = LinearLayoutManager(this@UserConfirmationFragment.context)
                addItemDecoration(VerticalDividerItemDecoration(
                    this@UserConfirmationFragment.resources.getDrawable(R.drawable.s_divider_rectangle, null)
                ))
                adapter = it
            }
        }
    }

    private fun setupPaymentList() {
        // Only price cells typed "promo" respond to taps. updatePaymentList gives that type to
        // non-membership discounts, with the discount's description as the modal text.
        priceAdapter = NonPaginatedAdapterRecylerview(object :
            AdapterClickListener {
            override fun onClick(view: View, position: Int) {
                val item = priceAdapter.getItem(position)
                if (item?.priceCellType == "promo") {
                    ModalUtils.displayInfoModal(requireContext(), getString(R.string.promo_added), item.description, okButtonText = getString(R.string.ok))
                }
            }
        }, CheckoutPriceCellAdapterDelegate())
        binding.userconfirmationSvSubpriceList.apply {
            layoutManager = LinearLayoutManager(this@UserConfirmationFragment.context)
            adapter = priceAdapter
        }
    }

    /**
     * Chooses a handler from the status string. For example, "Accepted" on an order that
     * isCurrentOrder rejects is shown as completed. Any other status changes nothing, so
     * isStatusUpdated is not set by this call.
     */
    private fun updateOrderStatus(order: Order) {
        when (order.status) {
            "Submitted" -> {
                handleSubmittedOrder(order)
            }
            "Accepted" -> {
                // The check is done by Order.isCurrentOrder, which is not part of this class.
                if (order.isCurrentOrder()) handleAcceptedOrder(order)
                else handleCompletedOrder(order)
            }
            "Completed" -> {
                handleCompletedOrder(order)
            }
            "Canceled" -> {
                handleCancelledOrders(order)
            }
        }
    }

    private fun showCurbsideTooltip() {
        binding.apply {
            // Nothing happens while the banner is already visible, so repeated accepted or
            // completed updates do not restart the animation.
            if (userconfirmationCurbsideTooltipFrame?.isVisible != true) {
                userconfirmationCurbsideTooltipButton?.setOnSafeClickListener {
                    getRestaurant()?.phone?.let {
                        Analytics.callCTA("Confirmation - Curbside Banner")
                        ApplicationUtils.callIntent(requireContext(), it)
                    }
                }

                userconfirmationCurbsideTooltipFrame?.let {
                    it.visible()
                    val originalPos = it.y
                    // Off-screen y is height plus bottom plus bottom margin, plus 10. For example,
                    // height 120, bottom 1800 and margin 16 give 1946.0. The banner is moved there
                    // and then slides up to its laid-out y.
                    val offScreenPos = (it.height + it.bottom + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)) * 1.0f + 10
                    it.y = offScreenPos

                    val snackBarAnimation = ObjectAnimator.ofFloat(it, "y", originalPos)
                    snackBarAnimation.interpolator = AccelerateDecelerateInterpolator()
                    snackBarAnimation.duration = 500
                    snackBarAnimation.start()
                }
            }
        }
    }

    private fun hideCurbsideTooltip() {
        binding.apply {
            if (userconfirmationCurbsideTooltipFrame.isVisible) {
                // The call action is removed before the slide-out so taps made during the
                // animation do nothing.
                userconfirmationCurbsideTooltipButton.setOnSafeClickListener(null)

                userconfirmationCurbsideTooltipFrame.let {
                    // Uses the same off-screen formula as showCurbsideTooltip. The frame is moved
                    // off screen but its visibility flag is left unchanged.
                    val finalPos = (it.height + it.bottom + ((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)) * 1.0f + 10

                    val snackBarAnimation = ObjectAnimator.ofFloat(it, "y", finalPos)
                    snackBarAnimation.interpolator = LinearInterpolator()
                    snackBarAnimation.duration = 500
                    snackBarAnimation.start()
                }
            }
        }
    }

    private fun handleSubmittedOrder(order: Order) {
        binding.apply {
            // A curbside order that goes back to submitted hides the banner that the accepted and
            // completed states show.
            if (order.fulfillmentMethod == "curbside") {
                hideCurbsideTooltip()
            }

            userconfirmationOrderStatus.text = getString(R.string.order_status, "Submitted")

            // Animates from the bar's current progress to OrderUtils.getProgress(order), so
            // repeated updates continue from the last value instead of starting at zero.
            val progressAnimation = ObjectAnimator.ofInt(
                userconfirmationProgressbar,
                "progress",
                userconfirmationProgressbar.progress,
                OrderUtils.getProgress(order)
            )
            progressAnimation.interpolator = LinearInterpolator()
            progressAnimation.start()

            val fulfillmentTime = OrderUtils.getFulfillmentTime(order)
            // When there is no fulfilment time, the time text, label and scheduled date keep their
            // previous values.
            fulfillmentTime?.let {
                OrderUtils.getFulfilmentTimeText(requireContext(), order)?.let { fulfilmentTimeText ->
                    userconfirmationTime.text = fulfilmentTimeText
                }
                // For each known method the label is scheduled or estimated, depending on
                // isOrderAhead, and the date is shown only for scheduled orders. An unknown method
                // blanks the label and leaves the date's visibility as it was.
                when (order.fulfillmentMethod) {
                    "pickup" -> {
                        if (order.isOrderAhead) {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_scheduled_pickup_time)
                            userconfirmationScheduledDate.visible()
                        } else {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_estimated_pickup_time)
                            userconfirmationScheduledDate.gone()
                        }
                        userconfirmationScheduledDate.text =
                            getFulfillmentDateWithoutTime(it, null, true)
                    }
                    "curbside" -> {
                        if (order.isOrderAhead) {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_scheduled_curbside_time)
                            userconfirmationScheduledDate.visible()
                        } else {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_estimated_curbside_time)
                            userconfirmationScheduledDate.gone()
                        }
                        userconfirmationScheduledDate.text =
                            getFulfillmentDateWithoutTime(it, null, true)
                    }
                    "delivery" -> {
                        if (order.isOrderAhead) {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_scheduled_delivery_time)
                            userconfirmationScheduledDate.visible()
                        } else {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_estimated_delivery_time)
                            userconfirmationScheduledDate.gone()
                        }
                        userconfirmationScheduledDate.text =
                            getFulfillmentDateWithoutTime(it, null, true)
                    }
                    "dine_in" -> {
                        if (order.isOrderAhead) {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_scheduled_dinein_time)
                            userconfirmationScheduledDate.visible()
                        } else {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_estimated_dinein_time)
                            userconfirmationScheduledDate.gone()
                        }
                        userconfirmationScheduledDate.text =
                            getFulfillmentDateWithoutTime(it, null, true)
                    }
                    else -> {
                        userconfirmationPickupOrDeliveryType.text = ""
                    }
                }

            }

            // Shown after every submitted update, even if the time text was never filled.
            userconfirmationTime.visible()

            updatePaymentList(order)
            isStatusUpdated = true
        }
    }

    private fun handleAcceptedOrder(order: Order) {
        binding.apply {
            // Curbside orders show the call-the-restaurant banner from this state onward.
            if (order.fulfillmentMethod == "curbside") {
                showCurbsideTooltip()
            }

            userconfirmationOrderStatus.text = getString(R.string.order_status, "Accepted")

            val progressAnimation = ObjectAnimator.ofInt(
                userconfirmationProgressbar,
                "progress",
                userconfirmationProgressbar.progress,
                OrderUtils.getProgress(order)
            )
            progressAnimation.interpolator = LinearInterpolator()
            progressAnimation.start()

            val timestamp = OrderUtils.getFulfillmentTime(order)
            timestamp?.let {
                OrderUtils.getFulfilmentTimeText(requireContext(), order)?.let { fulfilmentTimeText ->
                    userconfirmationTime.text = fulfilmentTimeText
                }
                // Unlike the submitted case, the date text is set once before the per-method
                // branch. The visibility rules are the same.
                userconfirmationScheduledDate.text =
                    getFulfillmentDateWithoutTime(it, null, true)
                when (order.fulfillmentMethod) {
                    "pickup" -> {
                        if (order.isOrderAhead) {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_scheduled_pickup_time)
                            userconfirmationScheduledDate.visible()
                        } else {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_estimated_pickup_time)
                            userconfirmationScheduledDate.gone()
                        }
                    }
                    "curbside" -> {
                        if (order.isOrderAhead) {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_scheduled_curbside_time)
                            userconfirmationScheduledDate.visible()
                        } else {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_estimated_curbside_time)
                            userconfirmationScheduledDate.gone()
                        }
                    }
                    "delivery" -> {
                        if (order.isOrderAhead) {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_scheduled_delivery_time)
                            userconfirmationScheduledDate.visible()
                        } else {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_estimated_delivery_time)
                            userconfirmationScheduledDate.gone()
                        }
                    }
                    "dine_in" -> {
                        if (order.isOrderAhead) {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_scheduled_dinein_time)
                            userconfirmationScheduledDate.visible()
                        } else {
                            userconfirmationPickupOrDeliveryType.text =
                                getString(R.string.fulfillmentOption_estimated_dinein_time)
                            userconfirmationScheduledDate.gone()
                        }
                    }
                    else -> {
                        userconfirmationPickupOrDeliveryType.text = ""
                    }
                }
            }

            userconfirmationTime.visible()

            updatePaymentList(order)
            isStatusUpdated = true
        }
    }

    private fun handleCompletedOrder(order: Order) {
        binding.apply {
            if (order.fulfillmentMethod == "curbside") {
                showCurbsideTooltip()
            }

            // A completed order gets no further updates, so the view model's disposable is
            // disposed here.
            orderViewModel.disposable.dispose()

            userconfirmationOrderStatus.text = getString(R.string.order_status, "Completed")
            userconfirmationScheduledDate.gone()
            userconfirmationTime.gone()

            // Fills the bar to the max set in onViewCreated, no matter what OrderUtils.getProgress
            // would return.
            val progressAnimation = ObjectAnimator.ofInt(
                userconfirmationProgressbar,
                "progress",
                userconfirmationProgressbar.progress,
                userconfirmationProgressbar.max
            )
            progressAnimation.interpolator = LinearInterpolator()
            progressAnimation.start()

            // After completion the label names the order type instead of a time. An unknown method
            // gets an empty label.
            userconfirmationPickupOrDeliveryType.text = when(order.fulfillmentMethod) {
                "pickup" -> getString(R.string.order_pickup_order)
                "curbside" -> getString(R.string.order_curbside_order)
                "delivery" -> getString(R.string.order_delivery_order)
                "dine_in" -> getString(R.string.order_dinein_order)
                else -> ""
            }

            updatePaymentList(order)

            isStatusUpdated = true
            // Removes the order from MemoryStorage's recent-order record; a null id is passed as
            // an empty string.
            MemoryStorage.clearRecentOrder(order.id ?: "")
        }
    }

    private fun handleCancelledOrders(order: Order) {
        binding.apply {
            if (order.fulfillmentMethod == "curbside") {
                hideCurbsideTooltip()
            }

            // Further updates are stopped here, as in the completed case.
            orderViewModel.disposable.dispose()

            userconfirmationOrderStatus.text = getString(R.string.order_status, "Canceled")
            userconfirmationScheduledDate.gone()
            userconfirmationTime.gone()
            // The red colour is never reset by the other handlers, so it stays if the same view
            // later shows another status.
            userconfirmationOrderStatus.setTextColor(resources.getColor(R.color.RE1, null))

            // The bar is set to zero at once, without an animation.
            userconfirmationProgressbar.progress = 0
            userconfirmationPickupOrDeliveryType.text = when(order.fulfillmentMethod) {
                "pickup" -> getString(R.string.order_pickup_order)
                "curbside" -> getString(R.string.order_curbside_order)
                "delivery" -> getString(R.string.order_delivery_order)
                "dine_in" -> getString(R.string.order_dinein_order)
                else -> ""
            }

            // The order's amounts are ignored here; updatePaymentListForCancelledOrders shows only
            // zeros.
            updatePaymentListForCancelledOrders(order)

            isStatusUpdated = true
            MemoryStorage.clearRecentOrder(order.id ?: "")
        }
    }

    private fun updateDeliveryAddressInfo(order: Order) {
        binding.apply {
            // Only delivery orders show this group. The address lines change only when an address
            // is present, and they keep their old text otherwise.
            if (order.fulfillmentMethod == "delivery") {
                order.customer?.delivery?.address?.let { address ->
                    userconfirmationDeliveryAddressLine1.text = address.deliveryLine1
                    userconfirmationDeliveryAddressLine2.text = address.deliveryLine2
                }

                val deliveryInstructions = order.deliveryInstructions ?: ""
                userconfirmationDeliveryInstruction.text = deliveryInstructions
                userconfirmationDeliveryInstruction.apply {
                    // Missing instructions count as empty, so the instruction line is hidden.
                    if (deliveryInstructions.isNotEmpty()) visible() else gone()
                }

                userconfirmationDeliveryAddressGroup.visible()
            } else {
                userconfirmationDeliveryAddressGroup.gone()
            }
        }
    }

    private fun updateRestaurantInfo(order: Order) {
        binding.apply {
            userconfirmationRestaurantName.text = order.restaurant?.localeName
            // Delivery-only companies show the restaurant's locale name in place of the pickup
            // address line.
            userconfirmationAddress.text = if (MemoryStorage.getCompany()?.isDeliveryOnly() == true) order.restaurant?.localeName else order.restaurant?.address?.pickupLine2
            userconfirmationPhone.text = order.restaurant?.phone?.getFormattedPhoneNumber()
            // Directions are hidden for delivery, since the customer does not travel to the
            // restaurant.
            userconfirmationGetDirection.visibility = if (order.fulfillmentMethod == "delivery") View.GONE else View.VISIBLE
        }
    }

    private fun updatePaymentMethod(order: Order) {
        binding.apply {
            // Old rows are removed first, so calling this more than once never stacks payment
            // rows.
            userconfirmationPaymentFrame.removeAllViews()

            // Inflated with attachToParent set to false and added by hand at the end. Without
            // customer billing data the row keeps its layout defaults.
            val paymentMethodViewBinding = ViewValidatefragmentSelectedpaymentBinding.inflate(layoutInflater, userconfirmationPaymentFrame, false)
            paymentMethodViewBinding.vfspInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            paymentMethodViewBinding.vfspInfo.textAlignment = View.TEXT_ALIGNMENT_VIEW_END

            order.customer?.let {
                it.billing?.let { billing ->
                    paymentMethodViewBinding.vfspImage.setImageResource(PaymentUtils.getCardIcon(billing.cardType ?: ""))
                    paymentMethodViewBinding.vfspInfo.text =
                        if (billing.cardType == "GooglePay") {
                            getString(R.string.paymentMethod_googlepay)
                        } else if (billing.cardType == "ApplePay") {
                            getString(R.string.paymentMethod_applepay)
                        } else {
                            // Any card type other than the two wallet types is shown as a card
                            // with its last four digits.
                            getString(R.string.card_ending_in, billing.cardNumberEnding?.getLastFourFromCardNumber())
                        }
                }
            }

            userconfirmationPaymentFrame.addView(paymentMethodViewBinding.root)
        }
    }

    private fun updatePaymentList(order: Order) {
        // Cells are added in a fixed order: subtotal, taxes, delivery fee, misc fee, discounts,
        // credits, then tip. Each line appears only when its value is present.
        val priceCells = arrayListOf<PriceCellUI>()

        order.itemTotal?.let {
            priceCells.add(PriceCellUI(getString(R.string.subtotal), it))
        }
        order.salesTax?.let {
            priceCells.add(PriceCellUI(getString(R.string.taxes), it))
        }
        if (order.fulfillmentMethod == "delivery") {
            order.deliveryFee?.let {
                priceCells.add(PriceCellUI(getString(R.string.delivery_fee), it))
            }
        }
        order.miscFee?.let {
            // A misc fee is listed only when its amount is above zero and it has a label; a null
            // amount counts as 0.0.
            if ((it.amount ?: 0.0) > 0 && it.label != null) priceCells.add(PriceCellUI(it.label!!, it.amount))
        }
        // Discounts are shown as negative amounts, so 5.0 becomes -5.0. Membership discounts are
        // labelled by name, description or promo code, and all others become tappable "promo"
        // cells.
        order.discounts?.forEach {
            if (it.isMembership) {
                priceCells.add(
                    PriceCellUI(
                        it.name ?: it.description ?: it.promoCode
                            ?: "", it.amount?.times(-1)))
            } else {
                priceCells.add(
                    PriceCellUI(
                        "Promo \"${it.promoCode ?: it.name}\"",
                        it.amount?.times(-1),
                        "promo",
                        it.description ?: it.name ?: "")
                )
            }
        }
        order.credits?.forEach {
            priceCells.add(
                PriceCellUI(
                    if (it.name == "GarreRo Bucks") getString(R.string.credit) else it.description
                        ?: "", it.amount?.times(-1)))
        }
        order.tip?.let {
            // A tip of zero or less is left out.
            if (it > 0) priceCells.add(PriceCellUI(getString(R.string.tip), it))
        }

        priceAdapter.updateList(priceCells)

        // If totalDue is null, the total keeps its previous text.
        order.totalDue?.let {
            binding.userconfirmationSvTotalValue.text = it.convertToCurrency()
        }
    }

    /**
     * Any cancelled order gives the same one-row list and a zero total, whatever amounts the order
     * holds.
     */
    fun updatePaymentListForCancelledOrders(order: Order) {
        val priceCells = arrayListOf<PriceCellUI>()

        // Always add a subtotal of 0 for cancelled orders
        priceCells.add(PriceCellUI(getString(R.string.subtotal), 0.0))

        // Update the adapter with only the subtotal item
        priceAdapter.updateList(priceCells)

        // Display the total as 0
        binding.userconfirmationSvTotalValue.text = 0.0.convertToCurrency()
    }

    /**
     * The first full render. The status handlers run inside it, so the loading modal closes here
     * as well. After it, isViewSetup sends later emissions to updateOrderStatus alone.
     */
    private fun updateView(order: Order) {
        updateRestaurantInfo(order)
        updateOrderStatus(order)
        updateDeliveryAddressInfo(order)
        // The item list is set only here, so later status refreshes do not change it.
        orderSummaryAdapter.updateList(order.items)
        updatePaymentMethod(order)

        // The scroll view is revealed only after its content has been filled in.
        if (binding.userconfirmationNestedScrollView.visibility != View.VISIBLE)
            binding.userconfirmationNestedScrollView.visibility = View.VISIBLE

        isViewSetup = true
    }
}
