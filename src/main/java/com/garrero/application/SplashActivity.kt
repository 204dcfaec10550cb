/*
 * Runs the launch screen: it starts Sift data collection, fades in the splash views, then logs in
 * with any saved session and loads the manifest and the company. Three single-value subjects gate
 * startup. The manifest observer, the company observer and the name check (or the edit-name
 * dialog's result, reported back through the parent-activity callbacks) must each succeed once
 * before the zip calls checkCompanyAndStartApp. From there the stored restaurant is restored, the
 * push token is sent, and the user goes to onboarding or, after the location permission prompt, to
 * the main activity, with the splash views faded out first. Network failures show retry modals,
 * while other company failures and a company without locations end in an out-of-service modal that
 * closes the activity.
 */
package com.garrero.application

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.garrero.R
import com.garrero.databinding.ActivitySplashBinding
import com.garrero.modules.checkout.editNameDialog.EditNameDialogFragment
import com.garrero.modules.main.MainActivity
import com.garrero.modules.onboarding.OnboardingActivity
import com.garrero.utils.navigation.ParentActivity
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.CompanyViewModel
import com.garrero.viewModels.CustomerViewModel
import com.garrero.viewModels.ManifestViewModel
import com.garrero.viewModels.PushNotificationViewModel
import com.zalrofen.models.Company
import com.zalrofen.models.DeviceToken
import com.zalrofen.models.SearchLocation
import com.zalrofen.services.storage.SpStorage
import com.zalrofen.services.utils.LocationProvider
import com.zalrofen.services.utils.RegexLibrary
import com.zalrofen.services.utils.RestaurantUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import siftscience.android.Sift
import timber.log.Timber

class SplashActivity : ParentActivity() {

    override var screenName = "Launch"

    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    /**
     * Held at class level because two paths complete it: the company observer when no name edit is
     * needed, and the dialog callbacks below. A SingleSubject keeps only its first value, so later
     * onSuccess calls are ignored.
     */
    private val editNameSubject = SingleSubject.create<Boolean>()
    /**
     * Holds the startup zip and the permission request, so clearing it in onDestroy stops their
     * callbacks from navigating away from a destroyed activity.
     */
    private val disposable = CompositeDisposable()

    /**
     * Public, but assigned only in setupViewModels, which runs after the fade-in ends; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var companyViewModel: CompanyViewModel
    lateinit var customerViewModel: CustomerViewModel
    private lateinit var manifestViewModel: ManifestViewModel
    private lateinit var pushNotificationViewModel: PushNotificationViewModel
    private lateinit var viewModelProvider: ViewModelProvider

    /**
     * Not synchronized; every access comes from onCreate or from animateView's block, which runs
     * on the UI thread.
     */
    private val binding: ActivitySplashBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sift is opened before the layout is set, and the calls that follow track the lifecycle:
        // resume in onResume, pause in onPause, close in onDestroy.
        Sift.open(
            this, Sift.Config.Builder().withAccountId(getString(R.string.sift_account_id))
                .withBeaconKey(getString(R.string.sift_beacon_ley)).build()
        )
        Sift.collect()

        setContentView(binding.root)

        // Draw the layout behind a transparent status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // The view models and the session login start only from the fade-in's end action, about
        // 200 ms after onCreate.
        animateView(true) {

            // setup viewmodels
            setupViewModels()

            // login if we are able to
            customerViewModel.loginWithSession()
        }

    }

    override fun onResume() {
        super.onResume()
        Sift.resume(this)
    }

    override fun onPause() {
        super.onPause()
        Sift.pause()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
        Sift.close()
    }

    /**
     * The edit-name dialog reports here with its class simple name as the first argument, which
     * completes editNameSubject with true; any other first argument is ignored.
     */
    override fun updateParentActivityWithSuccess(vararg data: Any?) {
        data.firstOrNull()?.let { tag ->
            if (tag == EditNameDialogFragment::class.java.simpleName) {
                editNameSubject.onSuccess(true)
            }
        }
    }

    /**
     * A failure completes the subject with false, and the zip discards that value, so startup
     * continues after either outcome.
     */
    override fun updateParentActivityWithFailure(vararg data: Any?) {
        data.firstOrNull()?.let { tag ->
            if (tag == EditNameDialogFragment::class.java.simpleName) {
                editNameSubject.onSuccess(false)
            }
        }
    }

    override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions) {
        try {
            // findNavController throws IllegalStateException when no NavController is found, and
            // navigate throws IllegalArgumentException for an unknown destination; both are only
            // logged, and the splash stays on screen.
            findNavController(R.id.nav_host_fragment).navigate(resId, args, navOptions)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    //region Helpers
    private fun animateView(isAppearing: Boolean, listener: () -> Unit) {
        // Posted to the UI thread because one caller, the permission subscriber, observes on a new
        // thread.
        runOnUiThread {
            // alphaBy adds to the current alpha: from 0, appearing ends at 1; from 1, disappearing
            // ends at 0.
            binding.splashRestaurant.animate()
                .alphaBy(if (isAppearing) 1f else -1f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(200)
                .start()

            // Only this animation carries the end action, so the listener runs once, when all
            // three 200 ms animations finish together.
            binding.splashProgressBar.animate()
                .alphaBy(if (isAppearing) 1f else -1f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(200)
                .withEndAction { listener() }
                .start()

            binding.splashPoweredby.animate()
                .alphaBy(if (isAppearing) 1f else -1f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setDuration(200)
                .start()
        }
    }

    private fun checkCompanyAndStartApp(company: Company) {

        // A null or empty location list means there is nowhere to order from, so startup stops at
        // the out-of-service modal.
        if (company.locations.isNullOrEmpty()) {
            displayOutOfService()
        } else {

            // set selected restaurant from stored remote id from previous session
            val remoteId = SpStorage.getStringKey(MyApplication.appContext, "rsk")
            // Example: a stored "rsk" of "42" and a location with id "42" select that location. An
            // empty key or no match leaves MemoryStorage.selectedRestaurant as it was, so the
            // closest location can be picked later.
            val selectedRestaurant = if (remoteId.isNotEmpty()) {
                company.locations?.firstOrNull { remoteId == it.id }
            } else null

            selectedRestaurant?.let { MemoryStorage.selectedRestaurant = it }
            startApp()
        }
    }

    private fun startApp() {

        // addOnCompleteListener fires after both success and failure, so navigation goes on even
        // when no token is fetched. The device token update runs only on success.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                val deviceToken = DeviceToken(MemoryStorage.loggedInCredential?.first, token)

                // The token is paired with the first element of the logged-in credential, or with
                // null when no credential is stored.
                pushNotificationViewModel.updateDeviceToken(deviceToken)
            }.addOnCompleteListener {
                // Users who have not onboarded go straight to onboarding without the permission
                // prompt.
                if (SpStorage.hasOnboarded(this)) {

                    disposable.add(
                        RxPermissions(this)
                            .requestEach(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_NETWORK_STATE
                            )
                            // Only the first answer, coarse location, is taken, so one navigation
                            // follows; fine location is never granted without it.
                            .take(1)
                            .observeOn(AndroidSchedulers.mainThread())
                            .takeWhile {
                                // A granted answer starts the location lookup here and, by
                                // returning false, ends the stream, so it never reaches
                                // subscribe's onNext.
                                if (it.granted) {
                                    proceedToStartAppWithLocationPermission()
                                }
                                return@takeWhile !it.granted // stop stream once granted
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.newThread())
                            .subscribe(
                                {
                                    // A denied answer passes takeWhile and arrives here on a new
                                    // thread, leading to the main activity without a location.
                                    if (it.granted) {
                                        proceedToStartAppWithLocationPermission()
                                    } else {
                                        proceedToMainActivity()
                                    }
                                },
                                {
                                    // An error in the permission stream still opens the main
                                    // activity.
                                    Timber.e("Permission is not granted")
                                    proceedToMainActivity()
                                }
                            )
                    )
                } else {
                    proceedToOnboardingActivity()

                }
            }
    }

    private fun proceedToStartAppWithLocationPermission() {
        // Both outcomes of the location request open the main activity; a failure only logs and
        // leaves currentLocation unchanged.
        LocationProvider.requestSingleUpdate(this) { isSuccess, location ->
            if (isSuccess && location != null) {
                MemoryStorage.currentLocation = SearchLocation(
                    current = true,
                    latitude = location.latitude,
                    longitude = location.longitude
                )
            } else {
                Timber.e("Could not get current location")
            }

            // If a restaurant is not set from storage
            // select the closest restaurant, then proceed to main activity
            if (MemoryStorage.selectedRestaurant == null) {
                // A search location chosen earlier takes precedence over the device location. If
                // the sorted list is null or empty, selectedRestaurant stays null and the main
                // activity still opens.
                RestaurantUtils.getSortedRestaurantLocations(
                    MemoryStorage.company?.locations,
                    MemoryStorage.selectedSearchLocation ?: MemoryStorage.currentLocation
                )?.firstOrNull()?.let { MemoryStorage.selectedRestaurant = it }

                // proceed to main activity
                proceedToMainActivity()
            } else {
                proceedToMainActivity()
            }
        }
    }

    private fun proceedToOnboardingActivity() {
        animateView(false) {
            startActivity(OnboardingActivity::class.java)
            // Uses the platform fade animations for the switch to onboarding.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            finish()
        }
    }

    private fun proceedToMainActivity() {
        animateView(false) {
            startActivity(MainActivity::class.java, true)
            // Passing 0 and 0 switches to the main activity with no transition animation.
            overridePendingTransition(0, 0)
            finish()
        }
    }

    private fun setupViewModels() {
        // Local subjects, each completed once by its observer below, then zipped with
        // editNameSubject.
        val companySubject = SingleSubject.create<Company>()
        val manifestSubject = SingleSubject.create<Boolean>()

        // NewInstanceFactory builds each view model through its no-argument constructor, scoped to
        // this activity.
        viewModelProvider = ViewModelProvider(this, viewModelFactory)

        companyViewModel = viewModelProvider.get(CompanyViewModel::class.java)
        customerViewModel = viewModelProvider.get(CustomerViewModel::class.java)
        manifestViewModel = viewModelProvider.get(ManifestViewModel::class.java)
        pushNotificationViewModel = viewModelProvider.get(PushNotificationViewModel::class.java)

        // get manifest
        manifestViewModel.getManifest()

        companyViewModel.company.observe(this) { myCompany ->
            MemoryStorage.company = myCompany
            // The subject completes before the name check. A later company value, such as one from
            // a retry, updates MemoryStorage but not the subject.
            companySubject.onSuccess(myCompany)

            MemoryStorage.user.let {
                // With no user there is no name to check, so startup is not held back.
                if (it != null) {
                    // validate name
                    if (RegexLibrary.nameValidation.matches(it.firstName) &&
                        RegexLibrary.nameValidation.matches(it.lastName)
                    ) {
                        editNameSubject.onSuccess(true)
                    } else {
                        val bundle = EditNameDialogFragment.getBundle(it)
                        // Startup now waits until the dialog reports through the parent-activity
                        // callbacks.
                        navigate(R.id.editNameDialogFragment, bundle)
                    }
                } else {
                    editNameSubject.onSuccess(true)
                }
            }
        }

        companyViewModel.serverResponse.observe(this) { response ->
            if (!response.isSuccessful!!) {

                // 666: no internet connection, 504: timeout
                when (response.statusCode) {
                    // The modal cannot be dismissed; its button requests the company again, and
                    // this observer runs again on the new response.
                    666, 504 -> {
                        ModalUtils.displayInfoModal(
                            context = this,
                            title = getString(R.string.no_internet_title),
                            body = getString(R.string.no_internet_body),
                            positiveButtonText = getString(R.string.try_again),
                            positiveButtonClick = { companyViewModel.getCompany() },
                            cancelable = false
                        )
                    }
                    else -> {
                        // The out-of-service modal finishes the activity when OK is pressed.
                        displayOutOfService()
                    }
                }
            }
        }

        manifestViewModel.manifest.observe(this) {
            var manifestUrl = it?.ccpaUrl
            if (!manifestUrl.isNullOrEmpty()) {
                // Each URL is saved when present and cleared when absent, so a value from an
                // earlier manifest does not stay in storage.
                SpStorage.saveStringKey(this, "ccpaUrlKey", manifestUrl)
            } else {
                SpStorage.clearKey(this, "ccpaUrlKey")
            }

            manifestUrl = it?.requestAccountDeletionUrl
            if (!manifestUrl.isNullOrEmpty()) {
                SpStorage.saveStringKey(this, "requestAccountDeletionUrlKey", manifestUrl)
            } else {
                SpStorage.clearKey(this, "requestAccountDeletionUrlKey")
            }

            val paymentProcessorKey = it?.paymentProcessorKey
            // Unlike the URLs, this key is never cleared, so an earlier stored value stays when
            // the manifest has none.
            if (!paymentProcessorKey.isNullOrEmpty()) {
                SpStorage.saveStringKey(
                    this,
                    "payment_processor_key",
                    paymentProcessorKey
                )
            }
            // Completed even when the manifest is null, so a missing manifest does not block
            // startup.
            manifestSubject.onSuccess(true)
        }

        customerViewModel.serverResponse.observe(this) {
            it?.let { response ->
                // type 1: customer session login request
                when (response.type) {
                    // A login that fails for other reasons still loads the company, so startup
                    // proceeds without a session.
                    1 -> {
                        if (response.isSuccessful!!) {
                            companyViewModel.getCompany()
                        } else {

                            // 666: no internet connection, 504: timeout
                            when (response.statusCode) {
                                // The retry button repeats the session login, which leads back to
                                // this observer.
                                666, 504 -> {
                                    ModalUtils.displayInfoModal(
                                        context = this,
                                        title = getString(R.string.no_internet_title),
                                        body = getString(R.string.no_internet_body),
                                        positiveButtonText = getString(R.string.try_again),
                                        positiveButtonClick = { customerViewModel.loginWithSession() },
                                        cancelable = false
                                    )
                                }
                                else -> {
                                    // no 'out of service' modal here, just load the company
                                    companyViewModel.getCompany()
                                }
                            }
                        }
                    }
                    else -> {
                        // Responses of other types also load the company.
                        companyViewModel.getCompany()
                    }
                }
            }
        }

        // Emits once all three subjects have succeeded, keeping only the company. It runs on the
        // thread that completed the last subject.
        disposable.add(
            Single.zip(manifestSubject, companySubject, editNameSubject) { _, company, _ -> company }
                .subscribe(
                    {
                        checkCompanyAndStartApp(it)
                    },
                    {
                        // An error is only logged, and the splash stays on screen.
                        Timber.e(it)
                    }
                )
        )
    }

    private fun displayOutOfService() {
        // Not cancelable, so the only way out is OK, which finishes the activity.
        ModalUtils.displayInfoModal(
            context = this,
            title = getString(R.string.out_of_service_title),
            body = getString(R.string.out_of_service_body),
            positiveButtonText = getString(R.string.ok),
            positiveButtonClick = { finish() },
            cancelable = false
        )
    }

}
