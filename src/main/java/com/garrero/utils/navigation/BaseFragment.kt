package com.garrero.utils.navigation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.garrero.utils.analytics.Analytics
import com.garrero.utils.embrace.EmbraceUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * The base of the app's full screens, shaped like BaseDialogFragment: navigation, results handed
 * back through the back stack, back presses, the status bar and screen analytics.
 */
abstract class BaseFragment : Fragment() {
    /**
     * Assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var handler: Handler
    var navController: NavController? = null
    var backPressCallback: OnBackPressedCallback? = null
    open var autoTrackViewScreenAnalytics: Boolean = true
    /** The Home/Menu pager or one of its pages: the pager sets the status bar as pages change. */
    open var isViewPager: Boolean = false
    /** Drawn under the status bar. */
    open var isFullScreen: Boolean = false
    /** 1 for dark status bar icons on a light screen, 0 for light icons, null to leave it. */
    open var statusBarColor: Int? = null

    /**
     * "NA" when the arguments hold no name. The setter writes through bundle, which creates the
     * arguments when they are absent.
     */
    open var screenName: String
        get() = arguments?.getString(screenNameKey) ?: "NA"
        set(value) {
            bundle.putString(screenNameKey, value)
        }

    open var parentName: String?
        get() = (bundle.getString(parentNameKey) ?: navController?.previousBackStackEntry?.destination?.label)?.toString()
        set(value) {
            bundle.putString(parentNameKey, value)
        }

    val bundle: Bundle
        get() {
            // Arguments are created on first use, so the name setters work on a fragment built
            // without arguments.
            if (arguments === null) {
                arguments = Bundle()
            }
            return requireArguments()
        }

    /** The main activity's side menu and pager, when this screen is in it. */
    val router: Router?
        get() = activity as? Router

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        try {
            // findNavController throws outside a nav host. navController then stays null, and
            // navigate and onBackPressed do nothing.
            navController = findNavController()
        } catch (e: Exception) {
            Timber.e(e)
        }
        // A destination of the nav host (not a page inside the pager) gets results and back presses.
        if (parentFragment is NavHostFragment) {
            // Results left for this screen are read each time it resumes.
            val entry = navController?.currentBackStackEntry
            // Results are checked on every resume of the entry, not only the first one, since a
            // result can arrive on any return.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Posted: an entry that is already resumed answers while the subclass is still
                    // setting up its view.
                    handler.post {
                        NavigationUtils.checkForSaveStateChanges(navController) { status, data ->
                            if (status) updateParentFragmentWithSuccess(*data) else updateParentFragmentWithFailure(*data)
                        }
                    }
                }
            }
            // Attached to the back stack entry, which outlives this view, so it must be removed
            // when the view goes. Otherwise each recreated view would add another observer.
            entry?.lifecycle?.addObserver(observer)
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) entry?.lifecycle?.removeObserver(observer)
            })
            // Bound to viewLifecycleOwner, so the callback is removed with the view and not
            // stacked on each recreation.
            backPressCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = onBackPressed()
            }.also { requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, it) }
        }
        // Records the class name, not screenName, so crash reports show the class even when a
        // screen has no name.
        FirebaseCrashlytics.getInstance().setCustomKey("Screen Selected", this::class.java.simpleName)
        // Runs on each view creation, including a return from the back stack. Analytics skips a
        // repeat of its last screen.
        if (autoTrackViewScreenAnalytics) {
            Analytics.viewScreen(screenName, parentName)
            EmbraceUtils.viewScreen(screenName)
        }
    }

    override fun onResume() {
        super.onResume()
        // Pager pages skip this, since the pager sets the status bar as pages change.
        if (!isViewPager) updateStatusBarColor()
    }

    override fun onDestroyView() {
        // Drops posted result callbacks so that none run after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        // Sent even when autoTrackViewScreenAnalytics is false, in which case no view was started.
        EmbraceUtils.exitScreen(screenName)
    }

    /** Back goes to the screen below. */
    open fun onBackPressed() {
        navController?.popBackStack()
    }

    fun updateStatusBarColor() {
        val window = activity?.window ?: return
        when (statusBarColor) {
            // 1 adds the light status bar flag (dark icons) and 0 clears it. Any other value, or
            // null, changes nothing.
            1 -> window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            0 -> window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** The cart or the menu changed: a pager page brings what it shows up to date. */
    open fun updateViewPagerFragments() = Unit

    open fun updateParentFragmentWithSuccess(vararg data: Any?) = Unit

    open fun updateParentFragmentWithFailure(vararg data: Any?) = Unit

    open fun updatePreviousStackEntry(isSuccess: Boolean, vararg data: Any?) {
        NavigationUtils.updatePreviousStackEntry(navController, isSuccess, *data)
    }

    open fun updateStackEntry(stackEntry: NavBackStackEntry?, successStatus: Boolean, vararg data: Any?) {
        NavigationUtils.updateStackEntry(stackEntry, successStatus, *data)
    }

    /**
     * Failures such as a destination unreachable from the current one are logged, not thrown.
     */
    open fun navigate(id: Int, args: Bundle? = null, navOptions: NavOptions = NavigationUtils.getNavOption()) {
        try {
            navController?.navigate(id, args, navOptions)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun getBackStackEntry(id: Int): NavBackStackEntry? = navController?.safeGetBackStackEntry(id)

    companion object {
        // Keys of the fragment's arguments, read by screenName and parentName.
        const val resultKey = "resultKey"
        const val parentNameKey = "pKey"
        const val screenNameKey = "sKey"
    }
}
