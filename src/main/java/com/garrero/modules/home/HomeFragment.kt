/*
 * Runs the home screen, which shows a greeting, a reorder or track-order card and a restaurant
 * card, all built from MemoryStorage and refreshed by LiveData observers from
 * MemoryStorageViewModel. onViewCreated wires the clicks, registers each observer followed by its
 * initiate call, applies a saved fulfillment preference to the cart and then builds the view.
 * updateView inflates the restaurant card and starts a chained fade-in: greetings, then the
 * reorder card, then the restaurant card, then a closer-location check. Options chosen in the
 * order dialog come back through updateParentFragmentWithSuccess, which writes them into the cart
 * and moves the parent pager to the menu page.
 */
package com.garrero.modules.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import com.garrero.R
import com.garrero.databinding.FragmentHomeBinding
import com.garrero.databinding.ViewRestaurantHomepageBinding
import com.garrero.modules.mainViewPager.MainViewPagerFragment
import com.garrero.modules.navBarMenu.orderHistory.OrderHistoryFragment
import com.garrero.modules.order.confirmation.user.UserConfirmationFragment
import com.garrero.modules.orderOptionDialog.OrderOptionDialogFragment
import com.garrero.utils.AppUtils
import com.garrero.utils.analytics.Analytics
import com.garrero.utils.embrace.EmbraceUtils
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.navigation.NavigationUtils
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.CustomToast
import com.garrero.viewModels.MemoryStorageViewModel
import com.garrero.viewModels.RestaurantViewModel
import com.zalrofen.models.OrderOptions
import com.zalrofen.models.User
import com.zalrofen.services.extensions.catchException
import com.zalrofen.services.extensions.getCnWhen
import com.zalrofen.services.extensions.safeAnimate
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.storage.SpStorage
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.RestaurantUtils
import timber.log.Timber

class HomeFragment : BaseFragment() {

    private val binding by viewBinding(FragmentHomeBinding::bind)
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private lateinit var viewModelProvider: ViewModelProvider

    /**
     * Assigned at the end of setupInteractions; updateView passes it to the card, so
     * setupInteractions must run before updateView, as it does in onViewCreated.
     */
    private lateinit var restaurantListener: HomeRestaurantClickListener
    /**
     * Replaced on every updateView and null until both a restaurant and a cart exist, which is why
     * the observers reach it only through safe calls.
     */
    private var homeBinding: ViewRestaurantHomepageBinding? = null

    /**
     * Supplies the default for updateView's updateGreetings flag, so only the first build sets the
     * greeting unless a caller asks again.
     */
    private var hasGreetingBeenUpdated = false
    private var hasPromptedCloserLocation = false
    /**
     * Set only when a user exists, so a later onViewCreated on this instance retries if no user
     * was stored yet.
     */
    private var isPreviousFulfillmentMethodSelected = false

    override var screenName = "Home"
    override var autoTrackViewScreenAnalytics = false
    override var statusBarColor: Int? = 0

    override var isViewPager = true

    /***********  INITIALIZERS  ***********/

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backPressCallback?.isEnabled = false

        setupInteractions()
        setupObservables()
        // Runs before updateView so that the restored delivery type, address or curbside data is
        // already in the cart's orderOptions when the card is built.
        checkForPreviousFulfillmentMethod()

        updateView()

        Analytics.additionalInfo(screenName)
    }

    /**
     * Expects data[0] to be the dialog's class name and data[1] its OrderOptions; other tags are
     * ignored. If data[1] is missing or of another type, the cart is left alone but the analytics
     * event and the switch to the menu page still happen.
     */
    override fun updateParentFragmentWithSuccess(vararg data: Any?) {
        val tag = data.firstOrNull()
        if (tag != null && tag == OrderOptionDialogFragment::class.simpleName) {
            // set order options
            val orderOptions = data.getOrNull(1) as? OrderOptions
            if (orderOptions != null) {
                // update shopping cart
                MemoryStorage.shoppingCart?.orderOptions = orderOptions
                // Derives the cart's cnWhen from the selected time with getCnWhen.
                MemoryStorage.shoppingCart?.cnWhen = orderOptions.selectedTime.getCnWhen()
                // Fires only after both cart fields are set, so observers see the new options and
                // cnWhen together.
                MemoryStorage.invokeShoppingCartChangeObserver()
            }

            Analytics.startOrder(tag.toString())
            (parentFragment as? MainViewPagerFragment)?.showMenuPage()
        }
    }

    /**
     * Screen analytics are sent here, when the pager makes this page visible, because
     * autoTrackViewScreenAnalytics is false.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            Analytics.viewScreen(screenName, parentName)
            EmbraceUtils.viewScreen(screenName)
        }
    }

    override fun onDestroy() {
        // Binding access is wrapped in catchException because the view may already be gone when
        // the fragment is destroyed.
        catchException {
            binding.homeRestaurantFrame.setOnSafeClickListener(null)
            binding.homeMenu.setOnSafeClickListener(null)
        }

        super.onDestroy()
    }

    /***********  VIEW LOGIC  ***********/

    private fun updateReorderFrame(user: User?, recentOrderId: String?) {
        with(binding) {
            // With no user the card is hidden and disabled; with a recentOrderId it offers order
            // tracking, otherwise reordering through the order history.
            if (user != null) {
                homeReorderFrame.visibility = View.VISIBLE
                homeReorderFrame.isEnabled = true

                recentOrderId?.let {
                    homeReorderText.text = getString(R.string.check_order_status)
                    // Clears the reorder icon that the history variant sets, since the same
                    // TextView is reused for both states.
                    homeReorderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    homeReorderButton.text = getString(R.string.track_order)
                } ?: run {
                    homeReorderText.text = getString(R.string.reorder_your_fav)
                    homeReorderText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v_reorder, 0, 0, 0)
                    homeReorderButton.text = getString(R.string.view_history)
                }
            } else {
                homeReorderFrame.visibility = View.GONE
                homeReorderFrame.isEnabled = false
            }
        }
    }

    private fun setupInteractions() {
        with(binding) {
            homeMenu.setOnSafeClickListener {
                router?.showNavbar()
            }

            // The target matches the label set by updateReorderFrame: a recentOrderId opens its
            // confirmation page with slide-up animations, otherwise the order history opens and is
            // given this class name.
            homeReorderFrame.setOnSafeClickListener {
                MemoryStorage.recentOrderId?.let { orderId ->
                    navigate(
                        R.id.userConfirmationFragment,
                        UserConfirmationFragment.getBundle(orderId),
                        NavigationUtils.getNavOption(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                    )
                } ?: run {
                    navigate(
                        R.id.orderHistoryFragment,
                        OrderHistoryFragment.getBundle(this@HomeFragment.javaClass.simpleName),
                        NavigationUtils.getNavOption(R.anim.enter_from_left, R.anim.exit_to_left)
                    )
                }
            }
        }

        restaurantListener = HomeRestaurantClickAdapter(this@HomeFragment)
    }

    private fun setupObservables() {
        // NewInstanceFactory with this fragment as owner, so both view models are scoped to the
        // fragment.
        viewModelProvider = ViewModelProvider(this@HomeFragment, viewModelFactory)
        val restaurantViewModel = viewModelProvider.get(RestaurantViewModel::class.java)
        val memoryStorageViewModel = viewModelProvider.get(MemoryStorageViewModel::class.java)

        // A user change refreshes the greeting and the reorder card together, reading the recent
        // order id straight from MemoryStorage.
        memoryStorageViewModel.userStorage.observe(viewLifecycleOwner, { optional ->
            updateGreetings(optional.data)
            updateReorderFrame(optional.data, MemoryStorage.recentOrderId)
        })
        memoryStorageViewModel.initiateMemoryStorageUserObservable()

        memoryStorageViewModel.restaurantStorage.observe(viewLifecycleOwner, { restaurant ->
            val restaurantState = restaurant.state
            // Availability gates both swiping in the parent pager and the start-order button.
            val isAvailable = restaurantState.isAvailable()

            (parentFragment as? MainViewPagerFragment)?.setViewPagerUserInput(isAvailable)
            Timber.e("is menu available $isAvailable")

            homeBinding?.vrhStartOrderButton?.isEnabled = isAvailable
        })
        memoryStorageViewModel.initiateRestaurantMemoryStorageObservable()

        memoryStorageViewModel.shoppingCartsChangeStorage.observe(viewLifecycleOwner, { isChanged ->
            if (isChanged) {
                // Rebuilds the card but animates only the restaurant frame; the greeting reruns
                // only if it has never been set. The label then reads start order for a null or
                // empty item list and continue otherwise.
                updateView(true)
                if (MemoryStorage.shoppingCart?.items.isNullOrEmpty()) {
                    homeBinding?.vrhStartOrderButton?.text = getString(R.string.homepage_startorder)
                } else {
                    homeBinding?.vrhStartOrderButton?.text = getString(R.string.continue_order)
                }
            }
        })
        memoryStorageViewModel.initiateShoppingCartMemoryStorageObservable()

        memoryStorageViewModel.menuChangedObservable.observe(viewLifecycleOwner, { menuChanged ->
            if (menuChanged == true) {
                Timber.e("menu changed $menuChanged "+" is menu null ${MemoryStorage.restaurantMenu != null}")
                // Enables the button exactly when a menu is loaded; this and the restaurant
                // observer both write isEnabled, so whichever fires last decides.
                homeBinding?.vrhStartOrderButton?.isEnabled = MemoryStorage.restaurantMenu != null
            }
        })
        memoryStorageViewModel.initiateMenuObservable()

        // A change of recent order id switches both the reorder card and the greeting between
        // their order and no-order texts.
        memoryStorageViewModel.recentOrderIdObservable.observe(viewLifecycleOwner, { recentOrderId ->
            updateReorderFrame(MemoryStorage.user, recentOrderId)
            updateGreetings(MemoryStorage.user)
        })
        memoryStorageViewModel.initiateRecentOrderIdObservable()
    }

    /**
     * The updateGreetings default is evaluated at each call, so it reads true only until
     * updateGreetings has run once.
     */
    private fun updateView(
        onlyAnimateRestaurantFrame: Boolean = false,
        updateGreetings: Boolean = !hasGreetingBeenUpdated
    ) {
        // Needs both a selected restaurant and a shopping cart: without a restaurant nothing
        // happens, and without a cart only a log line is written.
        MemoryStorage.selectedRestaurant?.let { restaurant ->
            MemoryStorage.shoppingCart?.let { shoppingCart ->
                homeBinding = HomeRestaurantView.getBinding(
                    requireContext(),
                    binding.homeRestaurantFrame,
                    restaurant,
                    shoppingCart.orderOptions!!,
                    MemoryStorage.company?.isDeliveryOnly(),
                    restaurantListener
                )

                with(binding.homeRestaurantFrame) {
                    // Clears the old card first so the frame never holds more than one restaurant
                    // view.
                    removeAllViews()
                    addView(homeBinding?.root)
                }

                updateReorderFrame(MemoryStorage.user, MemoryStorage.recentOrderId)
                if (updateGreetings) {
                    // The this qualifier is needed because the updateGreetings parameter shadows
                    // the method name.
                    this.updateGreetings(MemoryStorage.user)
                }
                animateUI(onlyAnimateRestaurantFrame)
            } ?: run {
                Timber.e("No shopping cart to update view")
            }
        }
    }

    private fun updateGreetings(user: User?) {
        with(binding) {
            // There are three cases: a user with a recent order is thanked by first name, a user
            // without one gets a time-based greeting, and no user gets the new-user greeting.
            user?.let {
                MemoryStorage.recentOrderId?.let {
                    homeName.text = getString(R.string.home_hey_name, user.firstName)
                    homeBody.text = getString(R.string.thanks_for_order)
                } ?: run {
                    homeName.text = "${AppUtils.getGreetingsForLoggedinUser(requireContext())}, ${user.firstName}!"
                    // A random modifier is picked on every call, so the body text can change each
                    // time the greeting is refreshed.
                    homeBody.text = resources.getStringArray(R.array.loggedin_user_emotive_modifiers).random()
                }
            } ?: run {
                homeName.text = "${AppUtils.getGreetingsForNewUser(requireContext())}!"
                homeBody.text = resources.getStringArray(R.array.new_users_emotive_modifiers).random()
            }
        }

        hasGreetingBeenUpdated = true
    }

    // set fulfillment method if the user previously selected, when we enter homepage
    private fun checkForPreviousFulfillmentMethod() =
            if (!isPreviousFulfillmentMethodSelected) {
                // Without a stored user nothing is applied and the flag stays unset.
                MemoryStorage.user?.let { user ->
                    val fulfillmentType =
                            SpStorage.getStringKey(requireContext(), "fulfillmentKey")
                    val restaurant = MemoryStorage.selectedRestaurant

                    // The preference is applied only if the selected restaurant can serve that
                    // fulfillment type for ASAP right now.
                    if (restaurant != null && fulfillmentType.isNotEmpty() && RestaurantUtils.isAvailableNowForASAP(restaurant, fulfillmentType)) {
                        MemoryStorage.shoppingCart?.apply {
                            when {
                                // Delivery sets the type and fills the address with the user's
                                // last saved address only when none is selected yet.
                                fulfillmentType == "delivery" -> {
                                    orderOptions?.selectedDeliveryType = "delivery"
                                    orderOptions?.selectedAddress ?: run {
                                        orderOptions?.selectedAddress = user.savedAddresses?.lastOrNull()
                                    }
                                }
                                // Curbside fills in the user's curbside details only when absent,
                                // and sets the type only if curbside details then exist; otherwise
                                // the previous type stays.
                                fulfillmentType == "curbside" -> {
                                    orderOptions?.curbside ?: run {
                                        orderOptions?.curbside = user.curbside
                                    }
                                    orderOptions?.curbside?.let { orderOptions?.selectedDeliveryType = "curbside" }
                                }
                            }
                        }
                    }

                    // Set even when the preference was empty or unavailable, so it is checked only
                    // once per fragment instance.
                    isPreviousFulfillmentMethodSelected = true
                }
            } else {
                //already selected
            }

    private fun hideGreetings() = binding.run {
        // Setting alpha to 0 first lets the later alphaBy(1f) calls end at full opacity: 0 + 1 =
        // 1.
        homeMenu.alpha = 0f
        homeName.alpha = 0f
        homeBody.alpha = 0f
    }

    private fun hideHomeCard() = binding.run {
        homeReorderFrame.alpha = 0f
        homeRestaurantFrame.alpha = 0f
    }

    /***********  ANIMATIONS  ***********/

    private fun animateUI(
            onlyAnimateRestaurantFrame: Boolean = false
    ) {
        // A full run hides everything and chains greetings into the card; a card-only run hides
        // and fades just the cards.
        if (!onlyAnimateRestaurantFrame) {
            hideGreetings()
            hideHomeCard()
            animateGreetings { animateRestaurantFrame() }
        } else {
            hideHomeCard()
            animateRestaurantFrame()
        }
    }

    private fun animateGreetings(
            listener: () -> Unit
    ) = catchException {
        // The sequence is: the menu fades in over 300 ms, then the body and name slide down 20 px
        // while fading in over 400 ms, and the listener runs when the name's animation ends.
        binding.homeMenu.safeAnimate()
                .setInterpolator(AccelerateInterpolator())
                .alphaBy(1f)
                .setDuration(300)
                .withEndAction {
                    catchException {
                        // Offsets the greeting by -20 so the next step slides it back to its
                        // resting position while it fades in.
                        binding.homeBody.translationY = -20F
                        // The body has no end action; the name animation of the same length drives
                        // the listener.
                        binding.homeBody.safeAnimate().translationYBy(20f).alphaBy(1f).setDuration(400).start()
                        binding.homeName.translationY = -20F
                        binding.homeName.safeAnimate()
                                .setInterpolator(AccelerateInterpolator())
                                .translationYBy(20f)
                                .alphaBy(1f)
                                .setDuration(400)
                                .withEndAction {
                                    catchException { listener() }
                                }
                                .start()
                    }
                }
                .start()
    }

    private fun animateRestaurantFrame() {
        binding.homeReorderFrame.safeAnimate()
                .setInterpolator(AccelerateDecelerateInterpolator())
                .alphaBy(1f)
                .setDuration(if (MemoryStorage.user != null) 400 else 0)
                .withEndAction {
                    binding.homeRestaurantFrame.safeAnimate()
                            .setInterpolator(AccelerateDecelerateInterpolator())
                            .alphaBy(1f)
                            .setDuration(500)
                            .withEndAction { checkForCloserLocation() }
                            .start()
                }
                .start()
    }

    /***********  HELPERS  ***********/

    private fun checkForCloserLocation() {
        // Runs only once per fragment instance and only when a current location is known.
        if (!hasPromptedCloserLocation && MemoryStorage.currentLocation != null) {
            val sortedLocations = RestaurantUtils.getSortedRestaurantLocations(
                    MemoryStorage.company?.locations,
                    MemoryStorage.currentLocation
            )
            // Null when the company has no locations or sorting yields none; then no toast shows.
            val closestLocationId = sortedLocations?.firstOrNull()?.id

            // Prompts only when the nearest location differs from the selected restaurant. The
            // flag is set even if homeBinding is null and no toast appears.
            if (closestLocationId != null && closestLocationId != MemoryStorage.selectedRestaurant?.id) {
                homeBinding?.vrhAddress?.also {
                    CustomToast(requireContext(), getString(R.string.closer_location), it, binding.homeRoot).show()
                }
                hasPromptedCloserLocation = true
            }
        }
    }

    /***********  COMPANION  ***********/

    companion object {
        fun newInstance() = HomeFragment()
    }
}
