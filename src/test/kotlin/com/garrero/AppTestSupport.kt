package com.garrero

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.test.platform.app.InstrumentationRegistry
import com.garrero.application.SplashActivity
import com.garrero.application.MyApplication
import com.garrero.modules.main.MainActivity
import com.garrero.utils.api.useCases.company.GetCompany
import com.garrero.utils.api.useCases.customer.Signup
import com.zalrofen.models.Phone
import com.zalrofen.models.User
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import com.garrero.stubs.server.OrderingApiServer
import com.garrero.utils.storage.MemoryStorage
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URI
import java.time.Duration

/** Runs the main looper (and its clock) until condition holds; background work runs meanwhile. */
fun waitUntil(timeoutMs: Long = 10_000, what: String = "condition", condition: () -> Boolean) {
    // The deadline uses the wall clock, not the looper's clock. Each pass moves the looper clock
    // 50 ms but takes at least 10 ms of real time.
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        // Moving the looper clock lets posted delays, debounces and animations fire. In 10 s there
        // are at most about 1000 passes, so up to about 50 s of looper time can pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The real sleep gives background threads time to post their results to the main looper
        // before the condition is checked again.
        Thread.sleep(10)
    }
}

/** The app sent to the background and brought back: the activity and its screens stop and start again. */
fun Activity.toBackgroundAndBack() = InstrumentationRegistry.getInstrumentation().let {
    it.callActivityOnPause(this)
    it.callActivityOnStop(this)
    it.callActivityOnRestart(this)
    it.callActivityOnStart(this)
    it.callActivityOnResume(this)
    // the screens resume after the activity, from onPostResume
    Activity::class.java.getDeclaredMethod("onPostResume").apply { isAccessible = true }.invoke(this)
    // Runs whatever the lifecycle calls posted, so the screens have settled when this returns.
    shadowOf(Looper.getMainLooper()).idle()
}

/** A click after the 600 ms in which the app's safe click listeners ignore another click. */
fun View.safeClick() {
    // 700 ms is 100 ms past the 600 ms window, so a click just after an earlier one is not
    // ignored.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    performClick()
}

/** The device's location permission granted, and its GPS at (latitude, longitude). */
fun grantLocation(latitude: Double, longitude: Double) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE
    )
    val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        // The fix is stamped with the current time, so it reads as a fresh last-known location.
        time = System.currentTimeMillis()
    })
}

/** A fresh stand-in server on the port of the app's API base URL. */
fun startApiServer(): OrderingApiServer {
    // Only the port is taken from the base URL. If the URL has no explicit port, URI.port is -1.
    val port = URI(MyApplication.appContext.getString(R.string.api_base_url)).port
    return OrderingApiServer().apply { start(port) }
}

/** What the app held from an earlier test, cleared as a new process would have it. */
fun resetMemoryStorage() {
    // These are fields of an object, so they keep their values across tests run in the same JVM
    // unless they are cleared here.
    MemoryStorage.user = null
    MemoryStorage.company = null
    MemoryStorage.selectedRestaurant = null
    MemoryStorage.shoppingCart = null
    MemoryStorage.currentLocation = null
    MemoryStorage.selectedSearchLocation = null
    MemoryStorage.recentOrderId = null
}

/** The company as the splash loads it, with one of its locations selected (which starts a cart). */
fun loadCompanyAndSelect(restaurantId: String) {
    // A blocking call to the local server. The `!!` fails if the company has no locations, and
    // first throws if no location has restaurantId.
    MemoryStorage.company = GetCompany.execute(MyApplication.appContext.getString(R.string.company_id)).blockingGet().body()
    MemoryStorage.selectedRestaurant = MemoryStorage.company!!.locations!!.first { it.id == restaurantId }
}

/** A new account, logged in as the app logs in (MemoryStorage.user, session cookie). */
fun signUp(email: String, firstName: String = "Ann", lastName: String = "Lee"): User =
    Signup.execute(User(firstName, lastName, Phone("5125550100")).apply { this.email = email; password = "secret1" }).blockingGet().body()!!

/**
 * Starts the app as a launcher does on a new process: Android first creates the manifest's
 * lifecycle provider (Robolectric creates a provider only when asked), then SplashActivity.
 */
fun launchFromLauncher(): ActivityController<SplashActivity> {
    // Creating this provider starts ProcessLifecycleOwner, which the app needs before its first
    // activity, as on a real launch.
    Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.garrero.lifecycle-process")
    // setup() takes the activity through create, start, post-create, resume and becoming visible.
    return Robolectric.buildActivity(SplashActivity::class.java).setup()
}

fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** The screens (fragments and dialogs) the nav host shows now, the top one last. */
fun MainActivity.navFragments(): List<Fragment> =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments

/**
 * The nav host lists its screens with the top one last, so lastOrNull gives the topmost screen of
 * type T.
 */
inline fun <reified T : Fragment> MainActivity.screen(): T? = navFragments().filterIsInstance<T>().lastOrNull()

/**
 * A latest dialog that was already dismissed counts as none.
 */
fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

/** The texts a person sees in view, in order. */
fun visibleTexts(view: View): List<String> = when {
    // isShown also requires every ancestor to be visible, so a hidden subtree is skipped whole.
    !view.isShown -> emptyList()
    // Buttons and edit fields are TextViews, so their labels and typed text count too. Blank texts
    // are dropped.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

fun Activity.visibleTexts(): List<String> = visibleTexts(window.decorView)
