package com.garrero.utils.navigation

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.garrero.R
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

abstract class BaseActivity: ParentActivity() {

    private val onActivityResultFragmentList = ArrayList<Fragment>()
    private var reloadRequired = false
    private var backgroundTime: LocalDateTime? = null
    private var processLifecycleObserver: LifecycleObserver? = null

    var overrideBackKey: (() -> Unit)? = null

    /**
     * Function to store a fragment that wants to implement onActivityResult. The fragment must
     * unregister afterwards to avoid a memory leak
     */
    fun registerFragmentForOnActivityResult(fragment: Fragment) {
        // Removing first keeps each fragment listed once, so it gets a single callback per result.
        onActivityResultFragmentList.remove(fragment)
        onActivityResultFragmentList.add(fragment)
    }

    fun unregisterFragmentForOnActivityResult(fragment: Fragment) {
        onActivityResultFragmentList.remove(fragment)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Timber.e("Trimming Memory")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Timber.e("Low Memory")
        System.gc() // Ask the garbage collector to free memory
    }

    protected fun setupLifeCycleObserver() {
        // Observes the whole process, so switching between activities does not count as going to
        // background; the observer is removed in onDestroy.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onMoveToForeground() {
                // No reload on the first start, since no background time has been recorded yet.
                backgroundTime?.let { backgroundStart ->
                    val reloadInterval: Int = resources.getInteger(R.integer.menu_reload_interval)
                    val timePassedInBackground = backgroundStart.until(LocalDateTime.now(), ChronoUnit.MILLIS)

                    Timber.e("Value is $timePassedInBackground")

                    // The interval resource is compared in milliseconds; with a value of 60000,
                    // 59999 ms in background does not reload and 60000 does.
                    if (timePassedInBackground >= reloadInterval) {
                        reloadRequired = true
                        onReloadRequired()
                    }
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onMoveToBackground() {
                // Cleared on every stop so a reload flag never survives into the next foreground
                // cycle.
                reloadRequired = false
                backgroundTime = LocalDateTime.now()
            }
        }.also { processLifecycleObserver = it })
    }

    override fun onDestroy() {
        // The process outlives this activity, so its observer is removed with it.
        processLifecycleObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        super.onDestroy()
    }

    open fun updateViewPagerFragments() { }
    abstract fun onReloadRequired()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to every registered fragment; each must check the request code
        // itself.
        onActivityResultFragmentList.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

}
