/*
 * Shows the selected restaurant's menu as one page of a view pager: a list grouped under sticky
 * category headers, with an optional disclaimer row at the top and a review-order button. After
 * the view is created, the list, adapter, scroller and header decoration are built first, because
 * the view model observers set up next use them; then the menu for the current restaurant is
 * requested. A menu request is made only for the cart's cnWhen time; without one, the pager is
 * sent back to its home page and menu availability is published as false. The selected restaurant
 * and shopping cart are read from the shared MemoryStorage, and currentMenuTime remembers which
 * time was last requested, so a cart change reloads the menu only when its time differs.
 */
package com.garrero.modules.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.garrero.R
import com.garrero.databinding.FragmentMenuBinding
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.mainViewPager.MainViewPagerFragment
import com.garrero.modules.menu.category.MenuCategoryDialogFragment
import com.garrero.modules.menu.item.MenuItemDetailDialogFragment
import com.garrero.utils.analytics.Analytics
import com.garrero.utils.embrace.EmbraceUtils
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.MemoryStorageViewModel
import com.garrero.viewModels.OrderViewModel
import com.garrero.viewModels.RestaurantViewModel
import com.zalrofen.models.HeaderData
import com.zalrofen.models.MenuCategory
import com.zalrofen.models.MenuItemUI
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.storage.SpStorage
import com.zalrofen.services.ui.adapters.AdapterWithHeaderClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterWithStickyHeaderRecylerview
import com.zalrofen.services.ui.itemDecorations.HeaderItemDecoration
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class MenuFragment : BaseFragment() {

    private var disposable = CompositeDisposable()

    private val binding: FragmentMenuBinding by viewBinding(bindingInitializer = FragmentMenuBinding::bind)
    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private lateinit var restaurantViewModel: RestaurantViewModel
    private lateinit var viewModelProvider: ViewModelProvider
    private lateinit var headerItemDecoration: HeaderItemDecoration
    private lateinit var smoothScroller: LinearSmoothScroller
    private lateinit var adapter: NonPaginatedAdapterWithStickyHeaderRecylerview<MenuItemUI>
    /**
     * The cnWhen value of the last menu request; it stays null until updateMenu finds a cart with
     * a time.
     */
    private var currentMenuTime: String? = null

     companion object{
        fun newInstance() = MenuFragment()
    }

    override var screenName: String = "Menu"
    override var statusBarColor: Int? = 1
    /**
     * Screen views are reported from setMenuVisibility instead, so they fire when this pager page
     * becomes visible rather than when the view is created.
     */
    override var autoTrackViewScreenAnalytics: Boolean = false
    override var isViewPager: Boolean = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backPressCallback?.isEnabled = false
        // The status bar height saved under "statusH" becomes the top padding of the back button,
        // keeping it below the status bar; the other three paddings are copied from the root view.
        val statusBarHeight = SpStorage.getIntKey(requireContext(), "statusH")
        binding.menuBack.setPadding(
            view.paddingLeft,
            statusBarHeight,
            view.paddingRight,
            view.paddingBottom
        )
        view.isClickable = true
        // This order matters: setupMenuList creates the adapter and header decoration, which the
        // observers registered in setupViewModel and the call to updateMenu below both use.
        setupMenuList()
        setupViewModel()
        setupInteractions()

        // Loads at once if a restaurant is already chosen; the restaurantStorage observer can also
        // call updateMenu when the restaurant changes.
        MemoryStorage.selectedRestaurant?.let {
            updateMenu(it)
        }

    }

    /**
     * Only the change to visible is reported, so moving between pager pages logs one screen view
     * each time this page is shown.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (menuVisible) {
            Analytics.viewScreen(screenName, parentName)
            EmbraceUtils.viewScreen(screenName)
        }
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    /**
     * The category id is read from the second argument; if it is missing or not a String, nothing
     * scrolls. The first header whose MenuCategory id matches gives the target; with no match the
     * index stays 0 and the list scrolls to the top. For example, with a list of disclaimer,
     * header A, two items, header B and an id equal to B's, the index is 4 and B snaps to the top.
     */
    override fun updateParentFragmentWithSuccess(vararg data: Any?) {
        val id: String? = data.getOrNull(1) as? String

        val index: Int = if (id != null) {
            var index = 0
            for (i in 0 until adapter.list.size) {
                val elem = adapter.list[i]
                if (elem is HeaderData<*> && (elem.data as? MenuCategory)?.id == id) {
                    index = i
                    break
                }
            }
            index

        } else { return }
        smoothScroller.targetPosition = index
        binding.menuList.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Refreshes the button from the shared cart when the pager asks its pages to update.
     */
    override fun updateViewPagerFragments() {
        updateReviewOrderButton(MemoryStorage.shoppingCart)
    }

    private fun setupInteractions() {
        binding.menuBack.setOnSafeClickListener {
            (parentFragment as? MainViewPagerFragment)?.showHomePage()
        }

        // Decides whether the parent may steal vertical gestures from the menu list
        binding.menuList.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Y of the previous event seen in onInterceptTouchEvent, compared with the current one
            // to tell the drag direction.
            var lastY = 0F
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                val position = (binding.menuList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                val view: View? = (binding.menuList.layoutManager as LinearLayoutManager).findViewByPosition(position)
                if (e.action == MotionEvent.ACTION_MOVE) {
                    if (view!!.top != 0) {
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                        return
                    }
                }
                if (e.action == MotionEvent.ACTION_UP) {
                    if (view!!.top != 0) {
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                        return
                    }
                }
                if (e.action == MotionEvent.ACTION_DOWN) {
                    rv.parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    rv.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Down and up events always keep the parent from intercepting. On a move, a finger
            // going up (lastY > e.y) stays with the list; a finger going down is released to the
            // parent only when item 0 is the first completely visible item, so the parent can take
            // a pull from the top of the list. Other actions release the parent. Returning false
            // leaves the list's own scrolling untouched.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val position = (binding.menuList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> if (lastY > e.y) {
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    } else if (lastY <= e.y) {
                        if (position == 0) {
                            rv.parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            rv.parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    else -> { rv.parent.requestDisallowInterceptTouchEvent(false) }
                }
                lastY = e.y
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                // Forwards to the list's parent so nested disallow requests still propagate up;
                // the list itself is what calls this listener.
                binding.menuList.parent.requestDisallowInterceptTouchEvent(disallowIntercept)
            }
        })

        // For a reorder, each cart item is matched to the first category of the loaded menu that
        // contains its id, and menuItemInfo becomes (category id, item id); items found in no
        // category, or an unloaded menu, leave menuItemInfo as it was. Navigation to checkout
        // needs both a cart and a selected restaurant.
        binding.menuRevieworder.setOnSafeClickListener {
            MemoryStorage.shoppingCart?.let { cart ->
                if (cart.isReorder) {
                    restaurantViewModel.menu.value?.let { menu ->
                        cart.items?.forEach { cartItem ->
                            menu.menuCategories
                                .firstOrNull { it.items.map { it.id }.contains(cartItem.id) }
                                ?.let {
                                    // Null ids become empty strings so the pair is always
                                    // non-null.
                                    cartItem.menuItemInfo = Pair(it.id ?: "", cartItem.id ?: "")
                                }
                        }
                    }
                }
                MemoryStorage.selectedRestaurant?.let {
                    navigate(
                        id = R.id.checkoutFragment,
                        args = CheckoutFragment.getBundle(it, cart, cart.isReorder)
                    )
                }
            }
        }
    }

    /**
     * The list is emptied before anything else, so rows from an earlier restaurant or time are not
     * shown while the new menu loads or after a failure.
     */
    private fun updateMenu(restaurant: Restaurant) {
        adapter.list.clear()
        adapter.notifyDataSetChanged()

        val cart = MemoryStorage.shoppingCart
        val menuTime = cart?.cnWhen
        // A missing cart or missing time means no menu can be asked for, so the pager returns
        // home, swiping is turned off and availability is set to false.
        if (cart == null || menuTime == null) {
            (parentFragment as? MainViewPagerFragment)?.let {
                it.showHomePage()
                it.setViewPagerUserInput(false)
            }
            MemoryStorage.menuAvailabilityObservable.onNext(false)
            return
        }
        // Recorded before the request so the cart-change observer compares against the time now
        // being loaded.
        currentMenuTime = menuTime
        restaurantViewModel.getMenu(restaurant.id ?: "", menuTime)
    }


    private fun setupMenuList() {

        // Scrolls a selected category header to the top of the list
        smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }

        // Opens the disclaimer modal only when the selected restaurant has a menuDisclaimer.
        val disclaimerListener = object : AdapterClickListener {
            override fun onClick(v: View, position: Int) {
                val menuDisclaimer = MemoryStorage.selectedRestaurant?.displayProperties?.menuDisclaimer
                menuDisclaimer?.let {
                    ModalUtils.displayMenuDisclaimer(
                        requireContext(),
                        getString(R.string.menu_disclaimer),
                        it
                    )
                }
            }
        }

        // A click on an unfocused header only logs; a click on the focused header opens the
        // category dialog with every category of the loaded menu, and does nothing while no menu
        // is loaded.
        val headerListener: AdapterWithHeaderClickListener = object : AdapterWithHeaderClickListener {
            override fun onHeaderClick(v: View, position: Int) {
                Timber.e("Unfocused header clicked")
            }

            override fun onFocusedHeaderClick(v: View, position: Int) {
                restaurantViewModel.menu.value?.menuCategories?.let {
                    navigate(
                        id = R.id.menuCategoryDialogFragment, args =  MenuCategoryDialogFragment.getBundle(it)
                    )
                }
            }
        }

        val itemListener = object : AdapterClickListener {
            override fun onClick(v: View, position: Int) {
                val restaurant = MemoryStorage.selectedRestaurant
                if (restaurant != null) {
                    // The position indexes adapter.list directly, and header and disclaimer rows
                    // are not MenuItemUI, so the safe cast ignores clicks on them.
                    val menuItemUi = adapter.list[position] as? MenuItemUI
                    if (menuItemUi != null) {
                        navigate(
                            id = R.id.menuItemDetailDialogFragment,
                            args = MenuItemDetailDialogFragment.getBundle(restaurant, menuItemUi)
                        )
                    }
                }
            }
        }

        adapter = NonPaginatedAdapterWithStickyHeaderRecylerview(
            requireContext(),
            MenuItemHeaderAdapterDelegate(),
            MenuItemAdapterDelegate(),
            itemListener,
            headerListener)

        // The disclaimer delegate itself is attached later, in the menu observer, only when the
        // restaurant has a disclaimer.
        adapter.setDisclaimerListener(disclaimerListener)

        binding.menuList.layoutManager = LinearLayoutManager(context)
        binding.menuList.adapter = adapter

        headerItemDecoration = HeaderItemDecoration(
            requireContext(),
            adapter,
            resources.getDrawable(R.drawable.s_divider_rectangle, null),
            binding.menuMagicalframe
        )

        binding.menuList.addItemDecoration(headerItemDecoration)
    }

    private fun setupViewModel() {
        // Scoped to the activity, so these view models and their LiveData are shared with other
        // fragments of the same activity and outlive this view; NewInstanceFactory needs
        // no-argument constructors.
        viewModelProvider = ViewModelProvider(requireActivity(), viewModelFactory)
        restaurantViewModel = viewModelProvider.get(RestaurantViewModel::class.java)
        viewModelProvider.get(OrderViewModel::class.java)
        val memoryStorageViewModel = viewModelProvider.get(MemoryStorageViewModel::class.java)
        memoryStorageViewModel.restaurantStorage.observe(viewLifecycleOwner, Observer { restaurant ->
            updateMenu(restaurant)
        })
        memoryStorageViewModel.initiateRestaurantMemoryStorageObservable()
        // When carts change, the button is refreshed and the menu reloads only if the cart's time
        // differs from currentMenuTime. If the cart is removed, its null time differs from a
        // loaded time, so updateMenu runs and sends the pager home.
        memoryStorageViewModel.shoppingCartsChangeStorage.observe(
            viewLifecycleOwner,
            Observer { cartsChanged ->
                if (cartsChanged == true) {
                    updateReviewOrderButton(MemoryStorage.shoppingCart)
                    val cart = MemoryStorage.shoppingCart
                    if (cart?.cnWhen != currentMenuTime) {
                        MemoryStorage.selectedRestaurant?.let {
                            updateMenu(it)
                        }
                    }
                }
            })
        memoryStorageViewModel.initiateShoppingCartMemoryStorageObservable()
        // Rebuilds the whole list for each new menu: clears rows and the decoration's state, puts
        // the disclaimer first when there is one, then adds each category in sortedMenuCategories
        // order with a header. Categories without items are skipped, so no header appears alone. A
        // non-empty adapter publishes availability as true; an empty one sends the pager home.
        restaurantViewModel.menu.observe(viewLifecycleOwner, Observer { menu ->
            adapter.clearAll()
            headerItemDecoration.invalidate()
            MemoryStorage.selectedRestaurant?.let {
                adapter.list.clear()
                if (it.displayProperties.menuDisclaimer.isNotEmpty()) {
                    headerItemDecoration.hasDisclaimer = true
                    adapter.setDisclaimerAdapterDelegate(MenuItemDisclaimerAdapterDelegate())
                    adapter.addDisclaimer(it.displayProperties.menuDisclaimer)
                } else {
                    headerItemDecoration.hasDisclaimer = false
                }
            }
            menu.sortedMenuCategories.forEach { menuCat ->
                if (menuCat.menuItemUIs.isNotEmpty()) {
                    adapter.addToList(menuCat.menuItemUIs, HeaderData(menuCat))
                }
            }
            adapter.notifyDataSetChanged()
            if (adapter.itemCount > 0) {
                MemoryStorage.menuAvailabilityObservable.onNext(true)
            } else {
                (parentFragment as? MainViewPagerFragment)?.let {
                    it.showHomePage()
                    it.setViewPagerUserInput(false)
                }
                MemoryStorage.menuAvailabilityObservable.onNext(false)
            }
        })

        // Only failed responses of type 4 clear the list and send the pager home with availability
        // false; other failures leave the current list as it is.
        restaurantViewModel.serverResponse.observe(viewLifecycleOwner, Observer { result ->
            if (!result.isSuccessful!!) {
                if (result.type == 4){
                    headerItemDecoration.invalidate()
                    adapter.clearAll()
                    (parentFragment as? MainViewPagerFragment)?.let {
                        it.showHomePage()
                        it.setViewPagerUserInput(false)
                    }
                    MemoryStorage.menuAvailabilityObservable.onNext(false)

                }
            }
        })
    }

    /**
     * Shown only for a cart with items; quantities are summed and null ones skipped. For example,
     * quantities 2, null and 1 give "3 Items", and a total of exactly 1 gives "1 Item". Without
     * items the button is hidden and its text cleared.
     */
    private fun updateReviewOrderButton(shoppingCart: ShoppingCart?) {
        binding.apply {
            if (shoppingCart != null && !shoppingCart.items.isNullOrEmpty()) {

                menuRevieworder.visibility = View.VISIBLE
                var itemCount = 0
                shoppingCart.items?.forEach {
                    itemCount += it.quantity ?: return@forEach
                }

                if (itemCount == 1) {
                    menuRevieworder.rightText = "1 Item"
                }
                else{
                    menuRevieworder.rightText = "$itemCount Items"
                }
            }
            else{
                menuRevieworder.visibility = View.GONE
                menuRevieworder.rightText = ""
            }
        }
    }
}
