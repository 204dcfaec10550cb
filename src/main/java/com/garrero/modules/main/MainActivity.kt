package com.garrero.modules.main

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.garrero.R
import com.garrero.databinding.ActivityMainBinding
import com.garrero.modules.mainViewPager.PageSwitcher
import com.garrero.utils.AppUtils
import com.garrero.utils.navigation.BaseActivity
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.navigation.Router
import timber.log.Timber

/**
 * The app's main screen: the nav host (the Home/Menu pager first) in a drawer with the side menu.
 */
class MainActivity : BaseActivity(), Router {

    override var screenName = "Main"

    private val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Screens draw under a transparent status bar and pad themselves by its height.
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setupLifeCycleObserver()
    }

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
        currentFragments().filterIsInstance<PageSwitcher>().firstOrNull()?.switchTo(page, smoothScroll)
    }

    override fun updateViewPagerFragments() {
        currentFragments().forEach { fragment ->
            fragment.childFragmentManager.fragments.filterIsInstance<BaseFragment>().forEach { it.updateViewPagerFragments() }
        }
    }

    override fun onBackPressed() {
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
