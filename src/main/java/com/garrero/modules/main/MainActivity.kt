/*
 * Hosts the app's navigation and its drawer side menu, and serves as the Router that screens use
 * to move around. onCreate shows the layout with the content drawn under the status bar and builds
 * the side menu. onPostCreate then sends a first launch with no selected restaurant to the
 * location picker. The side menu switches between guest and account sections as
 * MemoryStorageViewModel publishes the stored user. Every navigate call goes through the nav
 * host's controller, and failures are logged. Back presses go to an overriding handler first, then
 * close the drawer, then fall to the default.
 */
package com.garrero.modules.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.garrero.R
import com.garrero.databinding.ActivityMainBinding
import com.garrero.databinding.ItemLegalBinding
import com.garrero.modules.locationPicker.LocationPickerFragment
import com.garrero.modules.mainViewPager.PageSwitcher
import com.garrero.modules.navBarMenu.accountSettings.AccountSettingsDialogFragment
import com.garrero.modules.navBarMenu.legal.WebViewDialogFragment
import com.garrero.modules.navBarMenu.orderHistory.OrderHistoryFragment
import com.garrero.modules.navBarMenu.paymentMethod.PaymentMethodDialogFragment
import com.garrero.utils.AppUtils
import com.garrero.utils.navigation.BaseActivity
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.navigation.Router
import com.garrero.utils.storage.MemoryStorage
import com.garrero.viewModels.CustomerViewModel
import com.garrero.viewModels.MemoryStorageViewModel
import com.zalrofen.models.User
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.storage.SpStorage
import timber.log.Timber

/**
 * The app's main screen: the nav host (the Home/Menu pager first) in a drawer with the side menu.
 */
class MainActivity : BaseActivity(), Router {

    override var screenName = "Main"

    /**
     * Built on first use, without locking, since it is only touched from the UI thread.
     */
    private val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Looked up on every use; the cast throws if the host fragment is missing or of another type.
     */
    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Screens draw under a transparent status bar and pad themselves by its height.
        window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_STABLE keeps insets steady as bars show or hide, and LAYOUT_FULLSCREEN lays
        // content out behind the status bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setupLifeCycleObserver()
        setupSideMenu()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // With no restaurant selected there is nothing to order from: one must be chosen first.
        if (savedInstanceState == null && MemoryStorage.selectedRestaurant == null) {
            navigate(R.id.locationPickerFragment, LocationPickerFragment.getBundle(forcedChoice = true, parentName = MainActivity::class.java.simpleName))
        }
    }

    /**
     * The drawer's side menu: log in and sign up, or the account's screens and log out for the
     * user who is logged in, then the legal pages the splash stored from the manifest. It follows
     * the stored user, and each choice closes the drawer.
     */
    private fun setupSideMenu() {
        val menu = binding.navbarLayout
        menu.sideMenuLogin.setOnSafeClickListener { openFromSideMenu(R.id.loginDialogFragment) }
        menu.sideMenuSignup.setOnSafeClickListener { openFromSideMenu(R.id.signupDialogFragment) }
        menu.sideMenuOrderHistory.setOnSafeClickListener {
            openFromSideMenu(R.id.orderHistoryFragment, OrderHistoryFragment.getBundle(MainActivity::class.java.simpleName))
        }
        menu.sideMenuSavedAddresses.setOnSafeClickListener { openFromSideMenu(R.id.savedAddressesDialogFragment) }
        menu.sideMenuPaymentMethods.setOnSafeClickListener {
            // Without a stored user the button does nothing; card lists are copied into an
            // ArrayList, or passed as null when there is no billing.
            MemoryStorage.user?.let { user ->
                openFromSideMenu(
                    R.id.paymentMethodDialogFragment,
                    PaymentMethodDialogFragment.getBundle(user.id.orEmpty(), user.billing?.cards?.let { ArrayList(it) })
                )
            }
        }
        menu.sideMenuAccountSettings.setOnSafeClickListener {
            openFromSideMenu(R.id.accountSettingsDialogFragment, AccountSettingsDialogFragment.bundle)
        }
        menu.sideMenuLogout.setOnSafeClickListener {
            // The drawer is closed and the logout started before the app restarts.
            binding.mainDrawerlayout.closeDrawer(GravityCompat.START)
            ViewModelProvider(this).get(CustomerViewModel::class.java).logout()
            AppUtils.restartApp(this)
        }
        listOf(R.string.legal_ccpa to "ccpaUrlKey", R.string.legal_request_account_deletion to "requestAccountDeletionUrlKey")
            .forEach { (title, key) ->
                val url = SpStorage.getStringKey(this, key)
                // A key with an empty stored value adds no row, so the legal section may show
                // none, one or both links.
                if (url.isNotEmpty()) {
                    // Each row is attached to sideMenuLegal as it is inflated, so rows follow the
                    // list's order.
                    ItemLegalBinding.inflate(layoutInflater, menu.sideMenuLegal, true).apply {
                        ilTitle.setText(title)
                        root.setOnSafeClickListener {
                            // The title resource is turned into text when the row is tapped, and
                            // the URL is the one captured when the menu was built.
                            openFromSideMenu(R.id.webViewDialogFragment, WebViewDialogFragment.getBundle(getString(title), url))
                        }
                    }
                }
            }

        // The menu is set from the current user at once, before any observed value arrives.
        updateSideMenu(MemoryStorage.user)
        ViewModelProvider(this).get(MemoryStorageViewModel::class.java).apply {
            // The observer is registered before initiateMemoryStorageUserObservable is called, and
            // later user changes redraw the menu.
            userStorage.observe(this@MainActivity, Observer { updateSideMenu(it.data) })
            initiateMemoryStorageUserObservable()
        }
    }

    private fun updateSideMenu(user: User?) {
        val menu = binding.navbarLayout
        // Logged in means the user has an id; a user object with a null id gets the welcome text
        // and the guest section.
        val loggedIn = user?.id != null
        menu.sideMenuGreeting.text = if (user?.id != null) getString(R.string.side_menu_hello, user.firstName) else getString(R.string.side_menu_welcome)
        menu.sideMenuGuest.visibility = if (loggedIn) View.GONE else View.VISIBLE
        menu.sideMenuAccount.visibility = if (loggedIn) View.VISIBLE else View.GONE
    }

    private fun openFromSideMenu(resId: Int, args: Bundle? = null) {
        binding.mainDrawerlayout.closeDrawer(GravityCompat.START)
        navigate(resId, args)
    }

    /**
     * A navigate call that throws, for example one the current destination cannot reach, is logged
     * and otherwise ignored.
     */
    override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions) {
        try {
            navController.navigate(resId, args, navOptions)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /** After a long stay in the background the app starts over, reloading what it shows. */
    override fun onReloadRequired() {
        AppUtils.restartApp(this)
    }

    override fun showNavbar() {
        binding.mainDrawerlayout.openDrawer(GravityCompat.START)
    }

    override fun viewPagerDisplay(page: PageSwitcher.Page, smoothScroll: Boolean) {
        // Only the first PageSwitcher among the nav host's current fragments is switched; with
        // none, nothing happens.
        currentFragments().filterIsInstance<PageSwitcher>().firstOrNull()?.switchTo(page, smoothScroll)
    }

    override fun updateViewPagerFragments() {
        // Only the nav host's direct fragments are searched, and within each only its direct child
        // BaseFragments are told to update.
        currentFragments().forEach { fragment ->
            fragment.childFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach { it.updateViewPagerFragments() }
        }
    }

    override fun onBackPressed() {
        // An override set by the current screen takes the press completely; the drawer and default
        // handling are skipped.
        overrideBackKey?.let { return it() }
        if (binding.mainDrawerlayout.isDrawerOpen(GravityCompat.START)) {
            binding.mainDrawerlayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    private fun currentFragments() =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments.orEmpty()
}
