/*
 * Provides a generic base dialog that connects itself to Navigation when its view is created. It
 * keeps the NavController and observes the current back stack entry, so that each time the entry
 * resumes, any saved-state results are passed to updateParentDialog. That observer is removed when
 * the view lifecycle is destroyed. The screen and parent names are stored in the fragment
 * arguments, which bundle creates on demand. The lifecycle callbacks report screen names to
 * analytics and crash reporting, drive the Sift session (open, resume, pause, close) and clear
 * pending handler work; handler is assigned at the end of onViewCreated, and onCancel and
 * onDestroyView expect that step to have run.
 */
package com.garrero.utils.navigation

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.garrero.application.MyApplication
import com.garrero.utils.analytics.Analytics
import com.garrero.utils.embrace.EmbraceUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.Serializable
import siftscience.android.Sift
import timber.log.Timber

abstract class BaseDialogFragment<T> : DialogFragment(), Serializable {
    var dialogParentActivity: ParentActivity? = null
    var shownKeyboard: Boolean = false
    open lateinit var handler: Handler
    private lateinit var lifeCycleObserver: LifecycleEventObserver
    var navController: NavController? = null
    var isFirstTime: Boolean = true
    open var autoTrackViewScreenAnalytics: Boolean = true
    /**
     * The key comes from BaseFragment, not this class's companion; while arguments is null the
     * setter stores nothing and the getter returns "NA".
     */
    open var screenName: String
        get() = arguments?.getString(BaseFragment.screenNameKey) ?: "NA"
        set(value) {
            arguments?.putString(BaseFragment.screenNameKey, value)
        }
    /**
     * An explicitly stored value wins; otherwise the label of the previous back stack destination
     * is used, and the result is null when neither exists.
     */
    open var parentName: String?
        get() = (bundle.getString(parentNameKey) ?: navController?.previousBackStackEntry?.destination?.label)?.toString()
        set(value) {
            bundle.putString(parentNameKey, value)
        }

    /**
     * Falls back to the application context when the fragment is not attached, so it can be called
     * before attach or after detach.
     */
    fun getStringSafe(resId: Int): String {
        return (context ?: MyApplication.appContext).getString(resId)
    }

    /**
     * Assigns an empty Bundle first so that requireArguments never throws here.
     */
    val bundle: Bundle
        get() {
            if (arguments === null) {
                arguments = Bundle()
            }
            return requireArguments()
        }

    open fun updatePreviousStackEntry(isSuccess: Boolean, vararg data: Any?) {
        NavigationUtils.updatePreviousStackEntry(navController, isSuccess, *data)
    }

    open fun updateStackEntry(stackEntry: NavBackStackEntry?, successStatus: Boolean, vararg data: Any?) {
        NavigationUtils.updateStackEntry(stackEntry, successStatus, *data)
    }

    /**
     * Does nothing while navController is unset; any exception thrown by navigate, such as an
     * unknown destination id, is logged and swallowed.
     */
    open fun navigate(id: Int, bundle: Bundle? = null, navOptions: NavOptions = NavigationUtils.getNavOption() ) {
        try {
            navController?.navigate(id, bundle, navOptions)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Returns null until onViewCreated has set navController.
     */
    fun getBackStackEntry(id: Int): NavBackStackEntry? {
        return navController?.let { navController ->
            safeGetBackStackEntry(navController, id)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The safe cast leaves null when the host activity is not a ParentActivity.
            dialogParentActivity = activity as? ParentActivity
            findNavController().let {
                navController = it
                // Runs on every resume of the entry that was current at view creation, for example
                // when a destination shown above it is popped; results found by
                // checkForSaveStateChanges are forwarded to updateParentDialog.
                lifeCycleObserver = LifecycleEventObserver { owner, event ->
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> {
                            Timber.e("OnResume for ${this::class.java.simpleName}")
                            NavigationUtils.checkForSaveStateChanges(navController) { status, data ->
                                Timber.e("success $status  data $data")
                                updateParentDialog(*data)
                            }
                        }
                        else -> {
                        }
                    }
                }

                it.currentBackStackEntry?.lifecycle?.addObserver(lifeCycleObserver)
            }

            // Tied to the view lifecycle, so the back stack observer is detached once the dialog's
            // view is destroyed.
            viewLifecycleOwner.lifecycle.addObserver(
                LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        Timber.e("removed observer for ${this::class.java.simpleName}")
                        navController?.currentBackStackEntry?.lifecycle?.removeObserver(
                            lifeCycleObserver
                        )
                    }
                }
            )
        } catch (e: Exception) {
            // An exception during the navigation setup is only logged, so the crash keys,
            // analytics and handler below still run.
            Timber.e(e)
        }
        FirebaseCrashlytics.getInstance().setCustomKey(
            "Screen Selected",
            "${this::class.java.simpleName}"
        )
        if (autoTrackViewScreenAnalytics) {
            Analytics.viewScreen(screenName)
            EmbraceUtils.viewScreen(screenName)
        }
        // A touch outside the dialog cancels it, which leads to onCancel.
        dialog?.setCanceledOnTouchOutside(true)
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * Hook for subclasses; by default it ignores the results delivered on resume.
     */
    open fun updateParentDialog(vararg data: Any?) = Unit

    override fun onCancel(dialog: DialogInterface) {
        // Drops pending posts before the dialog goes away so that no queued work runs against a
        // dismissed dialog.
        handler.removeCallbacksAndMessages(null)
        hideKeyboard()
        super.onCancel(dialog)
    }

    override fun onStart() {
        super.onStart()
        Sift.open(requireContext())
        Sift.collect()
    }

    override fun onResume() {
        FirebaseCrashlytics.getInstance().setCustomKey(
            "Screen Opened",
            "${this::class.java.simpleName}"
        )
        super.onResume()
        Sift.resume(requireContext())
    }

    override fun onPause() {
        super.onPause()
        Sift.pause()
    }

    override fun onDestroyView() {
        dialog?.currentFocus?.let {
            Timber.e(" it is -=-----> $it")
        }
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        // Clears the ViewModels scoped to this fragment once its view is gone.
        viewModelStore.clear()
        EmbraceUtils.exitScreen(screenName)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, while activity is still reachable.
        unRegisterForActivityOnActivityResult()
        super.onDestroy()
        Sift.close()
    }

    /**
     * To Show keyboard for Edittext
     */
    fun requestToShowKeyboard(editText: EditText) {
        editText.requestFocus()
        val imm: InputMethodManager = editText.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * To hide Keyboard when its actically shown
     */
    public fun hideKeyboard() {
        // Acts only when a view in the dialog window has focus, because its window token is needed
        // to hide the input.
        dialog?.currentFocus?.let {
            val imm: InputMethodManager? =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Lets a BaseActivity host forward activity results to this fragment; onDestroy undoes this
     * registration.
     */
    fun registerForActivityOnActivityResult() {
        (activity as? BaseActivity)?.registerFragmentForOnActivityResult(this)
    }

    fun unRegisterForActivityOnActivityResult() {
        (activity as? BaseActivity)?.unregisterFragmentForOnActivityResult(this)
    }

    companion object {
        const val modelKey = "modelKey"
        const val queryKey = "queryKey"
        const val parentNameKey = "pKey"
        const val screenNameKey = "sKey"
    }
}
