/*
 * Tests the app's start under Robolectric. It follows the app from the launcher through the splash
 * to onboarding or the main screen in several cases: with the stub server up, missing or holding
 * no locations; with location shared or denied; with a stored session whose name is invalid; and
 * after a long stay in the background. setUp only clears memory storage, and each test starts its
 * own server when it needs one. Robolectric only records the intents an activity starts, so each
 * test reads them from that activity's shadow and builds the next activity itself with
 * buildActivity.
 */
package com.garrero

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.garrero.application.SplashActivity
import com.garrero.modules.checkout.editNameDialog.EditNameDialogFragment
import com.garrero.modules.main.MainActivity
import com.garrero.modules.onboarding.OnboardingActivity
import com.garrero.stubs.server.OrderingApiServer
import com.garrero.utils.api.API
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Phone
import com.zalrofen.models.User
import com.zalrofen.services.storage.SpStorage
import com.zalrofen.services.ui.views.CustomEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Jobs 1-3: the start, the edit-name dialog and onboarding. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Nullable because the no-connection test launches with no server at first, and tearDown stops
     * only a server that was started.
     */
    private var server: OrderingApiServer? = null
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetMemoryStorage()
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * Launches the app as from its launcher icon and takes the splash activity from the
     * controller.
     */
    private fun launchSplash(): SplashActivity = launchFromLauncher().get()

    /**
     * Peeks without taking the intent off the queue, so the same intent can be checked again or
     * taken later.
     */
    private fun startedActivity(activity: android.app.Activity) = shadowOf(activity).peekNextStartedActivity()

    /** The app's activities started since the last look (from any activity; the permission prompt aside), once what is under way has come back. */
    private fun startedActivities(activity: android.app.Activity): List<String> {
        // The sleep gives work on other threads time to finish, and then a second of main-looper
        // time lets posted work run, so a start that comes late, such as a second one, is counted
        // too.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // generateSequence stops at the first null, so every queued start is taken off; intents
        // with no component, such as the permission prompt, are dropped.
        return generateSequence { shadowOf(activity).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
    }

    @Test
    fun firstStartShowsOnboardingAndSkipLeadsToMain() {
        server = startApiServer()
        val splash = launchSplash()
        waitUntil(what = "onboarding") { startedActivity(splash) != null }
        val intent = startedActivity(splash)!!
        assertEquals(OnboardingActivity::class.java.name, intent.component!!.className)
        // The company and its three locations are in memory by the time onboarding starts.
        assertEquals(3, MemoryStorage.company!!.locations!!.size)

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, intent).setup().get()
        val button1 = onboarding.findViewById<View>(R.id.onboarding_button_1)
        val button2 = onboarding.findViewById<View>(R.id.onboarding_button_2)
        // The first stage shows the get-started text.
        assertTrue(onboarding.visibleTexts().contains(app.getString(R.string.get_started)))
        button1.performClick()
        // The first button moves onboarding to stage two, where the second button becomes visible.
        waitUntil(what = "stage 2") { button2.visibility == View.VISIBLE }
        button2.performClick()
        waitUntil(what = "main") { startedActivity(onboarding) != null }
        assertEquals(MainActivity::class.java.name, startedActivity(onboarding)!!.component!!.className)
        // Skipping still records onboarding as done.
        assertTrue(SpStorage.hasOnboarded(app))
    }

    @Test
    fun sharingTheLocationAtOnboardingSelectsTheClosestAndStartsMainOnce() {
        server = startApiServer()
        // This granted position decides which location is closest; the test expects the one with
        // id 103.
        grantLocation(30.2990, -97.7050)
        val splash = launchSplash()
        waitUntil(what = "onboarding") { startedActivity(splash) != null }
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val button1 = onboarding.findViewById<View>(R.id.onboarding_button_1)
        button1.performClick()
        waitUntil(what = "stage 2") { onboarding.findViewById<View>(R.id.onboarding_button_2).visibility == View.VISIBLE }
        // At stage two the first button is tapped again, this time to share the location.
        button1.safeClick()
        waitUntil(what = "main") { startedActivity(onboarding) != null }
        // Exactly one main start among everything onboarding started, so a second start from the
        // location result would fail here.
        assertEquals(listOf(MainActivity::class.java.name), startedActivities(onboarding))
        assertEquals("103", MemoryStorage.selectedRestaurant?.id)
    }

    @Test
    fun anOnboardedUserWhoDeniesLocationGoesToMainOnce() {
        server = startApiServer()
        SpStorage.saveOnboarding(app)
        // Network state is granted but location is not, so the splash has to ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // the device's GPS is on, with no fix yet
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val splash = launchSplash()
        waitUntil(what = "the location prompt") { shadowOf(splash).lastRequestedPermission != null }
        val asked = shadowOf(splash).lastRequestedPermission
        // Taking the prompt's intent off the queue leaves only the app's own activities for
        // startedActivities.
        assertNull(shadowOf(splash).nextStartedActivity.component) // the prompt
        // Answers the prompt by calling the result callback directly, with a denial for each
        // permission that was asked for.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        waitUntil(what = "main") { startedActivity(splash) != null }
        // Eleven seconds of main-looper time let any delayed start still pending be queued before
        // the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(listOf(MainActivity::class.java.name), startedActivities(splash))
        // With location denied, no current location is stored.
        assertNull(MemoryStorage.currentLocation)
    }

    @Test
    fun storedSessionWithAnInvalidNameAsksForANewOne() {
        server = startApiServer()
        SpStorage.saveOnboarding(app)
        grantLocation(30.2672, -97.7431)
        // a session from an earlier run: the user signed up with a digit in the last name
        API.customer.signUp(User("Ann", "Lee2", Phone("5125550100")).apply { email = "ann@example.com"; password = "secret1" })
            .blockingGet()
        // Persisting the cookies lets the launch below find this session, as if it came from an
        // earlier run.
        API.cookieManager.persistCookies()

        val splash = launchSplash()
        // The dialog sits among the splash's nav host children, and its view is awaited before the
        // fields are read.
        waitUntil(what = "edit name dialog") { editNameDialog(splash)?.view != null }
        val dialog = editNameDialog(splash)!!
        val first = dialog.requireView().findViewById<CustomEditText>(R.id.edit_name_firstname)
        val last = dialog.requireView().findViewById<CustomEditText>(R.id.edit_name_lastname)
        val save = dialog.requireView().findViewById<View>(R.id.edit_name_save)
        assertEquals("Lee2", last.getEditText().text.toString())

        // an empty name is refused, and nothing is sent
        last.getEditText().setText("")
        save.safeClick()
        waitUntil(what = "the error") { visibleTexts(last).contains(app.getString(R.string.empty_name_error)) }
        // The refused save leaves the stored last name unchanged.
        assertEquals("Lee2", MemoryStorage.user!!.lastName)

        last.getEditText().setText("Lee")
        save.safeClick()
        // After the valid name is saved, the start goes on to the main screen.
        waitUntil(what = "saved") { MemoryStorage.user?.lastName == "Lee" }
        waitUntil(what = "main") { startedActivity(splash) != null }
        assertEquals(MainActivity::class.java.name, startedActivity(splash)!!.component!!.className)
        assertEquals("Ann", first.getEditText().text.toString())
        // the closest location was selected from the device's position
        assertNotNull(MemoryStorage.selectedRestaurant)
        // The selected location's id is also stored in shared preferences under the key rsk.
        assertEquals(MemoryStorage.selectedRestaurant!!.id, SpStorage.getStringKey(app, "rsk"))
    }

    @Test
    fun noConnectionShowsRetryThatGoesOnOnceTheServerIsBack() {
        // No server is running yet, so the start cannot reach the API.
        val splash = launchSplash()
        waitUntil(what = "retry modal") { latestDialog() is AlertDialog }
        val modal = latestDialog() as AlertDialog
        // The modal cannot be cancelled, so retry is the only way on.
        assertFalse(shadowOf(modal).isCancelable)

        // The server comes up before retry, so the retried start gets through and goes to
        // onboarding, which was never saved in this test.
        server = startApiServer()
        modal.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil(what = "onboarding") { startedActivity(splash) != null }
        assertEquals(OnboardingActivity::class.java.name, startedActivity(splash)!!.component!!.className)
    }

    @Test
    fun companyWithoutLocationsIsOutOfService() {
        // The stub's company has an empty location list.
        server = startApiServer().apply { data.company.locations = mutableListOf() }
        val splash = launchSplash()
        waitUntil(what = "out of service modal") { latestDialog() is AlertDialog }
        // The dialog shows the out-of-service title.
        assertTrue(visibleTexts(latestDialog()!!.window!!.decorView).contains(app.getString(R.string.out_of_service_title)))
        (latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Its button finishes the splash without starting any other activity.
        waitUntil(what = "finish") { splash.isFinishing }
        assertEquals(null, startedActivity(splash))
    }

    // Instrumented, threeten's LocalDateTime.now() reads the device clock, which idleFor moves on
    @Test
    @Config(instrumentedPackages = ["org.threeten.bp"])
    fun aStayInTheBackgroundPastTheReloadIntervalRestartsAtTheSplash() {
        server = startApiServer()
        SpStorage.saveOnboarding(app)
        grantLocation(30.2672, -97.7431)
        val splash = launchFromLauncher()
        waitUntil(what = "main") { startedActivity(splash.get()) != null }
        // The splash is paused and stopped, as happens once the main screen covers it.
        splash.pause().stop()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        // The reload interval comes from resources and is used below as milliseconds.
        val interval = app.resources.getInteger(R.integer.menu_reload_interval).toLong()

        // Pauses and stops the activity, moves the main looper's clock on by millis, then restarts
        // and resumes it; the test expects a restart only when millis is over the interval.
        fun stayInTheBackground(millis: Long, activity: org.robolectric.android.controller.ActivityController<MainActivity> = main) {
            activity.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
            activity.restart().resume()
        }
        // Five seconds under the interval: nothing starts and the main screen stays.
        stayInTheBackground(interval - 5_000)
        assertNull(startedActivity(main.get()))
        assertFalse(main.get().isFinishing)
        // One second over the interval: the splash is started exactly once.
        stayInTheBackground(interval + 1_000)
        assertEquals(listOf(SplashActivity::class.java.name), startedActivities(main.get()))

        // the finished main screen is gone, and only the next one restarts the app
        main.pause().stop().destroy()
        // A second main screen, built without the splash's intent, must also restart at the splash
        // after the same stay.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup()
        stayInTheBackground(interval + 1_000, next)
        assertEquals(listOf(SplashActivity::class.java.name), startedActivities(next.get()))
    }

    /**
     * The lookup is null-safe at each step, so it returns null rather than throwing while the nav
     * host or the dialog is not there yet.
     */
    private fun editNameDialog(activity: FragmentActivity): EditNameDialogFragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.fragments?.filterIsInstance<EditNameDialogFragment>()?.firstOrNull()
}
