/*
 * Drives the account screens end to end under Robolectric against a local ordering API stub, and
 * checks both what the screens show and what the stub's data holds afterwards. Each test starts
 * from cleared in-memory storage, a fresh server, onboarding marked done and a granted location.
 * startMain takes the app from its launcher through the splash to the main screen and opens the
 * drawer. choose, await and the Fragment helpers then find, fill and tap the dialogs, which sit
 * among the nav host fragment's children. Waits that read sessions or flags on server.data lock on
 * it, since requests may still be in flight.
 */
package com.garrero

import android.app.Application
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garrero.application.SplashActivity
import com.garrero.modules.main.MainActivity
import com.garrero.modules.navBarMenu.accountSettings.AccountSettingsDialogFragment
import com.garrero.modules.navBarMenu.legal.WebViewDialogFragment
import com.garrero.modules.navBarMenu.login.LoginDialogFragment
import com.garrero.modules.navBarMenu.password.ChangePasswordDialogFragment
import com.garrero.modules.navBarMenu.password.ResetPasswordDialogFragment
import com.garrero.modules.navBarMenu.paymentMethod.PaymentMethodDialogFragment
import com.garrero.modules.navBarMenu.paymentMethod.addPaymentMethod.AddPaymentMethodDialogFragment
import com.garrero.modules.navBarMenu.signup.SignupDialogFragment
import com.garrero.modules.navBarMenu.signup.SignupEmailDialogFragment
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 18-22: the side menu, log in, sign up, passwords, account settings, cards, log out, legal pages. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Created in setUp before every test and stopped in tearDown, so each test gets its own server
     * data.
     */
    private lateinit var server: OrderingApiServer
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric
     * built for the current test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Clearing the in-memory user and company first keeps a session from a previous test out
        // of this one; it runs before the server starts.
        resetMemoryStorage()
        server = startApiServer()
        // With onboarding marked done, the splash leads to the main screen instead of onboarding,
        // which startMain asserts.
        SpStorage.saveOnboarding(app)
        // Granting a position up front keeps the start from stopping at the location permission
        // prompt that AppStartTest answers by hand.
        grantLocation(30.2672, -97.7431)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    // --- the way there ---

    /** Ann's account; with loggedIn the app starts with her session, as after an earlier run. */
    private fun ann(loggedIn: Boolean) {
        // Signs up through the app's own API client, and blockingGet waits for the reply, so the
        // account exists on the server before any screen opens; the phone is given as ten plain
        // digits, which the settings screen later shows formatted.
        API.customer.signUp(User("Ann", "Lee", Phone("5125550100")).apply { email = EMAIL; password = PASSWORD }).blockingGet()
        // With loggedIn, persisting the cookies keeps the session the sign-up opened so the next
        // launch finds it; otherwise logging out ends that session and the app starts as a guest.
        if (loggedIn) API.cookieManager.persistCookies() else API.customer.logout().blockingGet()
    }

    /**
     * Looks the customer up in the stub's data by email; the !! fails the test here if the account
     * was never created.
     */
    private fun serverAnn(): User = server.data.customerByEmail(EMAIL)!!

    /** The app from its launcher to the main screen, with the side menu open. */
    private fun startMain(): MainActivity {
        // launchFromLauncher returns a controller, and get() takes the splash activity it built.
        val splash = launchFromLauncher().get()
        // The splash starts the next activity later rather than at once, so the test waits until
        // an intent is queued before taking it.
        waitUntil(20_000, "the main screen") { shadowOf(splash).peekNextStartedActivity() != null }
        val intent = shadowOf(splash).nextStartedActivity
        // If the intent names no component, the failure message falls back to the whole intent's
        // text.
        assertEquals(MainActivity::class.java.name, intent.component?.className ?: intent.toString())
        // setup takes the main activity through create, start and resume with the intent the
        // splash sent.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitUntil(what = "Home's menu button") { main.findViewById<View>(R.id.home_menu)?.isShown == true }
        main.findViewById<View>(R.id.home_menu).performClick()
        // Robolectric draws no frames, so the drawer's slide is stepped here as drawing would
        val drawer = main.findViewById<View>(R.id.main_drawerlayout)
        // Each check steps the drawer's scroller once through computeScroll, so the condition
        // holds only after the slide has brought the menu layout onto the screen.
        waitUntil(what = "the side menu") { drawer.computeScroll(); main.findViewById<View>(R.id.navbar_layout).isShown }
        return main
    }

    /**
     * Collects the drawer's visible texts, so assertions compare against what a user could read
     * there.
     */
    private fun MainActivity.sideMenu(): List<String> = visibleTexts(findViewById(R.id.navbar_layout))

    /** Taps the side menu's entry (or legal row) with the text. */
    private fun MainActivity.choose(text: String) {
        // Only shown TextViews count, so an entry hidden in the current state cannot be tapped by
        // mistake; first throws when no text matches.
        var row: View = findViewById<View>(R.id.navbar_layout).allViews().first { it is TextView && it.text.toString() == text && it.isShown }
        // The text is often not the clickable view itself, so the loop climbs parents up to the
        // first view with a click listener.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
    }

    /**
     * Looks among the nav host fragment's child fragments; null means that dialog is closed, which
     * the tests use as the sign that a flow finished.
     */
    private inline fun <reified T : Fragment> MainActivity.dialog(): T? =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    private inline fun <reified T : Fragment> MainActivity.await(): T {
        // Waits for the dialog's view, not only the fragment, because fields are looked up in that
        // view right after.
        waitUntil(what = T::class.java.simpleName) { dialog<T>()?.view != null }
        return dialog<T>()!!
    }

    /**
     * Sets the text on the EditText inside the CustomEditText, so the field's own text handling
     * sees the change as it would see typing.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<CustomEditText>(id).getEditText().setText(text)

    private fun Fragment.field(id: Int): CustomEditText = requireView().findViewById(id)

    /**
     * Generic, so the caller picks the view type at the call site, as in v<TextView>.
     */
    private fun <V : View> Fragment.v(id: Int): V = requireView().findViewById(id)

    /** Clicks until the click is taken (a second click within 600 ms is ignored) and until holds. */
    private fun clickUntil(view: View, what: String, until: () -> Boolean) = waitUntil(what = what) { view.performClick(); until() }

    /**
     * Depth first, with each view before its children; a view that is not a ViewGroup yields only
     * itself.
     */
    private fun View.allViews(): List<View> =
        listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

    // --- jobs ---

    @Test
    fun signUpThenLogOutStartsOverLoggedOut() {
        val main = startMain()
        // As a guest, the menu offers logging in and signing up but not logging out.
        assertTrue(main.sideMenu().containsAll(listOf("Log In", "Sign Up")))
        assertFalse(main.sideMenu().contains("Log Out"))
        main.choose("Sign Up")
        // The first sign-up dialog leads on to the email form through its sign-up button.
        main.await<SignupDialogFragment>().v<View>(R.id.signup_button).performClick()
        val form = main.await<SignupEmailDialogFragment>()
        form.type(R.id.signup_email_firstname, "Ann")
        form.type(R.id.signup_email_lastname, "Lee")
        form.type(R.id.signup_email_email, EMAIL)
        form.type(R.id.signup_email_phone, "5125550100")
        form.type(R.id.signup_email_password, PASSWORD)
        form.v<View>(R.id.signup_email_button).performClick()
        // Sign-up counts as done only when a user id from the server's reply is in memory and the
        // sign-up dialog is gone.
        waitUntil(what = "signed up") { MemoryStorage.user?.id != null && main.dialog<SignupDialogFragment>() == null }
        assertNull(main.dialog<SignupEmailDialogFragment>())
        // The server stored the phone as it was typed, as ten digits.
        assertEquals("5125550100", serverAnn().phone.number)
        assertTrue(main.sideMenu().containsAll(listOf("Hi, Ann", "Order History", "Saved Addresses", "Payment Methods", "Account Settings", "Log Out")))
        assertFalse(main.sideMenu().contains("Log In"))

        main.choose("Log Out")
        // Log-out is confirmed on the server side: the stub's session list is read under its lock
        // until it is empty.
        waitUntil(what = "the session to end") { synchronized(server.data) { server.data.sessions.isEmpty() } }
        // Logging out finishes the main screen and starts the splash again, so the second
        // startMain runs a whole new start without a session.
        assertTrue(main.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val again = startMain()
        assertNull(MemoryStorage.user)
        assertTrue(again.sideMenu().containsAll(listOf("Welcome!", "Log In", "Sign Up")))
    }

    @Test
    fun logInWithAWrongThenTheRightPassword() {
        ann(loggedIn = false)
        val main = startMain()
        main.choose("Log In")
        val login = main.await<LoginDialogFragment>()
        login.type(R.id.login_email, EMAIL)
        login.type(R.id.login_password, "wrong-password")
        val error = login.v<TextView>(R.id.login_error)
        // The login button is clicked again and again, because a second click within the ignore
        // window is dropped; the loop ends once the error row shows.
        clickUntil(login.v(R.id.login_button), "the refusal") { error.isShown }
        // The error row's text also holds the forgot-password link, and is compared here as plain
        // text.
        assertEquals("Invalid email or password Forgot password?", error.text.toString())
        // A refused login stores no user.
        assertNull(MemoryStorage.user)

        login.type(R.id.login_password, PASSWORD)
        // Same form with the right password; success stores the user and closes the login dialog.
        clickUntil(login.v(R.id.login_button), "logged in") { MemoryStorage.user?.id != null && main.dialog<LoginDialogFragment>() == null }
        assertTrue(main.sideMenu().containsAll(listOf("Hi, Ann", "Log Out")))
    }

    @Test
    fun aResetCodeSetsANewPasswordThatLogsIn() {
        ann(loggedIn = false)
        val main = startMain()
        main.choose("Log In")
        val login = main.await<LoginDialogFragment>()
        login.type(R.id.login_email, EMAIL)
        login.type(R.id.login_password, "forgotten")
        val error = login.v<TextView>(R.id.login_error)
        // Once the refusal shows, the error text's only clickable span is tapped to open the
        // password reset.
        clickUntil(login.v(R.id.login_button), "the refusal") { error.isShown }
        (error.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(error) }

        // The reset dialog comes prefilled with the email typed at login.
        val reset = main.await<ResetPasswordDialogFragment>()
        assertEquals(EMAIL, reset.field(R.id.reset_password_email).getEditText().text.toString())
        // Asking for a code replaces the reset dialog with the change-password dialog, and the
        // email carries over.
        reset.v<View>(R.id.reset_password_sendverificationcode).performClick()
        val change = main.await<ChangePasswordDialogFragment>()
        assertNull(main.dialog<ResetPasswordDialogFragment>())
        assertEquals(EMAIL, change.field(R.id.change_password_email).getEditText().text.toString())

        // a wrong code is refused with the server's reason
        change.type(R.id.change_password_verification_code, "wrong")
        change.type(R.id.change_password_password, "new-secret")
        val changeError = change.v<TextView>(R.id.change_password_error)
        // The code, not the new password, is what the server refuses here, and its message is
        // shown as it came back.
        clickUntil(change.v(R.id.change_password_button), "the refusal") { changeError.isShown }
        assertEquals("Invalid or expired code", changeError.text.toString())

        // The real code is read from the stub, which keeps the last reset code for each address;
        // the !! fails if no code was sent.
        change.type(R.id.change_password_verification_code, server.lastResetCode(EMAIL)!!)
        // A correct code logs the user in directly: a user is stored, the change dialog closes,
        // and the login dialog is gone as well.
        clickUntil(change.v(R.id.change_password_button), "logged in") {
            MemoryStorage.user?.id != null && main.dialog<ChangePasswordDialogFragment>() == null
        }
        assertNull(main.dialog<LoginDialogFragment>())
        // The stub keeps passwords by customer id, so the new one is checked there.
        assertEquals("new-secret", server.data.passwords[serverAnn().id])
        assertTrue(main.sideMenu().contains("Hi, Ann"))
    }

    @Test
    fun accountSettingsRefuseADigitInANameAndSaveAValidChange() {
        // Starting logged in puts Account Settings in the menu.
        ann(loggedIn = true)
        val main = startMain()
        main.choose("Account Settings")
        val settings = main.await<AccountSettingsDialogFragment>()
        val first = settings.field(R.id.account_settings_firstname)
        val save = settings.v<View>(R.id.account_settings_save)
        // The fields fill from the profile after the dialog opens, so the first name is awaited
        // before anything is edited.
        waitUntil(what = "the profile") { first.getEditText().text.toString() == "Ann" }
        // The stored ten digits are shown formatted, with the area code in parentheses.
        assertEquals("(512) 555-0100", settings.field(R.id.account_settings_phone).getEditText().text.toString())

        // an empty name cannot be saved, and is no special-character error
        first.getEditText().setText("")
        // An empty name disables saving without the special-characters message; a name with a
        // digit shows that message and also keeps saving disabled.
        assertFalse(visibleTexts(first).contains(app.getString(R.string.special_characters_error)))
        assertFalse(save.isEnabled)
        first.getEditText().setText("Ann2")
        assertTrue(visibleTexts(first).contains(app.getString(R.string.special_characters_error)))
        assertFalse(save.isEnabled)

        // A name of letters only clears the error and enables saving.
        first.getEditText().setText("Anne")
        assertFalse(visibleTexts(first).contains(app.getString(R.string.special_characters_error)))
        assertTrue(save.isEnabled)
        // what was typed stays through a stay in the background
        main.toBackgroundAndBack()
        // What was typed, not the stored name, is still in the field after the return.
        assertEquals("Anne", first.getEditText().text.toString())
        save.performClick()
        // Saving closes the dialog, and then both the stub's customer and the menu greeting carry
        // the new name.
        waitUntil(what = "saved") { main.dialog<AccountSettingsDialogFragment>() == null }
        assertEquals("Anne", serverAnn().firstName)
        assertTrue(main.sideMenu().contains("Hi, Anne"))
    }

    @Test
    fun theNotificationsSwitchOptsOutOfPromotions() {
        ann(loggedIn = true)
        val main = startMain()
        main.choose("Account Settings")
        val settings = main.await<AccountSettingsDialogFragment>()
        val switch = settings.v<Switch>(R.id.account_settings_notifications)
        waitUntil(what = "the profile") { settings.field(R.id.account_settings_firstname).getEditText().text.toString() == "Ann" }
        // A new sign-up starts with notifications switched on.
        assertTrue(switch.isChecked)
        switch.performClick()
        // The opt-out is awaited first on the server, under the stub's lock, and then on the
        // stored user.
        waitUntil(what = "the opt-out") { synchronized(server.data) { serverAnn().isOptout } }
        waitUntil(what = "the stored user") { MemoryStorage.user?.isOptout == true }

        // a refused change keeps the signed-in user
        synchronized(server.data) { server.data.sessions.clear() }
        // With the sessions cleared on the server, this toggle is refused with a dialog asking the
        // user to log in.
        switch.performClick()
        // latestDialog is null until a dialog shows, and the == true keeps the wait going until
        // then.
        waitUntil(what = "the refusal") { latestDialog()?.let { visibleTexts(it.window!!.decorView).contains("Please log in") } == true }
        // The refusal leaves the stored user in place.
        assertEquals("Ann", MemoryStorage.user?.firstName)
    }

    @Test
    fun aCardIsAddedThenRemovedBySwipe() {
        ann(loggedIn = true)
        val main = startMain()
        main.choose("Payment Methods")
        val cards = main.await<PaymentMethodDialogFragment>()
        // back from the background, the list is still set up once
        main.toBackgroundAndBack()
        // The list is looked up after the return from the background.
        val list = cards.v<RecyclerView>(R.id.payment_method_recyclerview)
        // Position 0 is a fixed first row that opens the add-card form, and it stays first once a
        // card is in the list.
        waitUntil(what = "the empty list") { visibleTexts(list).contains("You have no saved cards.") }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val add = main.await<AddPaymentMethodDialogFragment>()
        // This number differs from the accepted one only in its last digit, and the form refuses
        // it.
        add.type(R.id.add_payment_cardnumber, "4242424242424241")
        add.type(R.id.add_payment_expdate, "12/30")
        add.type(R.id.add_payment_cvc, "123")
        add.type(R.id.add_payment_zipcode, "78701")
        val error = add.v<TextView>(R.id.add_payment_error)
        clickUntil(add.v(R.id.add_payment_save), "the refusal") { error.isShown }
        assertEquals("Card number is invalid", error.text.toString())
        add.type(R.id.add_payment_cardnumber, "4242424242424242")
        clickUntil(add.v(R.id.add_payment_save), "the card") { main.dialog<AddPaymentMethodDialogFragment>() == null }
        // The list shows the saved card by its last four digits.
        waitUntil(what = "the card in the list") { visibleTexts(list).contains("Card ending in 4242") }
        // The server holds exactly one card for the customer.
        assertEquals(1, serverAnn().billing!!.cards!!.size)

        // a swipe to the left removes it
        val touchHelper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The ItemTouchHelper keeps its callback in a private field, which is read by reflection
        // so a swipe can be triggered without a touch gesture; this depends on that field's name
        // inside the RecyclerView library.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touchHelper) as ItemTouchHelper.Callback
        val header = list.findViewHolderForAdapterPosition(0)!!
        // Zero movement flags mean the fixed first row can be neither swiped nor dragged.
        assertEquals(0, callback.getMovementFlags(list, header))
        // The card sits at position 1, below the fixed row, and a swipe to the left removes it.
        callback.onSwiped(list.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.LEFT)
        waitUntil(what = "the removal") { visibleTexts(list).contains("You have no saved cards.") }
        // The removal reaches both the stub's data and the stored user.
        assertTrue(serverAnn().billing!!.cards!!.isEmpty())
        assertTrue(MemoryStorage.user!!.billing!!.cards!!.isEmpty())
    }

    @Test
    fun theCcpaLinkOpensItsPageAndRetriesAFailedLoad() {
        // No account is needed, because the legal rows show for guests too.
        val main = startMain()
        assertTrue(main.sideMenu().containsAll(listOf("Do Not Sell My Personal Information", "Request Account Deletion")))
        main.choose("Do Not Sell My Personal Information")
        val page = main.await<WebViewDialogFragment>()
        val web = page.v<WebView>(R.id.container_webView)
        assertEquals("Do Not Sell My Personal Information", page.v<TextView>(R.id.container_title).text.toString())
        // The page loads the CCPA URL from the stub's manifest.
        assertEquals(server.data.manifest.ccpaUrl, shadowOf(web).lastLoadedUrl)

        // A hand-built main-frame GET request for that URL, since no real load produces one here.
        val request = object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(server.data.manifest.ccpaUrl)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // Calling the page's WebViewClient with a host lookup error stands for a load that failed
        // without network.
        shadowOf(web).webViewClient.onReceivedError(web, request, object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        val retry = page.v<View>(R.id.container_retry)
        assertTrue(retry.isShown)
        // A blank page is loaded first, so lastLoadedUrl shows the CCPA URL again only if retry
        // reloads it.
        web.loadUrl("about:blank")
        retry.performClick()
        // Retry hides itself and loads the CCPA URL again.
        assertFalse(retry.isShown)
        assertEquals(server.data.manifest.ccpaUrl, shadowOf(web).lastLoadedUrl)
    }

    // --- rules ---

    @Test
    fun theSignUpFormRefusesBadFieldsWithoutAsking() {
        val main = startMain()
        main.choose("Sign Up")
        main.await<SignupDialogFragment>().v<View>(R.id.signup_button).performClick()
        val form = main.await<SignupEmailDialogFragment>()
        // Each field breaks one rule: a digit in the first name, an empty last name, an email
        // without a domain ending, and a phone one digit short.
        form.type(R.id.signup_email_firstname, "Ann2")
        form.type(R.id.signup_email_lastname, "")
        form.type(R.id.signup_email_email, "ann@example")
        form.type(R.id.signup_email_phone, "512555010")
        form.type(R.id.signup_email_password, PASSWORD)
        form.v<View>(R.id.signup_email_button).performClick()
        assertTrue(visibleTexts(form.field(R.id.signup_email_firstname)).contains(app.getString(R.string.special_characters_error)))
        assertTrue(visibleTexts(form.field(R.id.signup_email_lastname)).contains(app.getString(R.string.empty_name_error)))
        assertTrue(visibleTexts(form.field(R.id.signup_email_email)).contains(app.getString(R.string.invalid_email_error)))
        assertTrue(visibleTexts(form.field(R.id.signup_email_phone)).contains(app.getString(R.string.invalid_phone_error)))
        // The form refuses on the device: the stub gets no customer and no user is stored.
        assertTrue(server.data.customers.isEmpty())
        assertNull(MemoryStorage.user)
    }

    private companion object {
        /**
         * Shared by the sign-up helper, the login forms and serverAnn's lookup.
         */
        const val EMAIL = "ann@example.com"
        const val PASSWORD = "secret1"
    }
}
