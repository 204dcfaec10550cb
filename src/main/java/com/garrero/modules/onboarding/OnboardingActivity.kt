/*
 * Runs a two-step onboarding flow and, on every exit path, hands off to MainActivity. The shared
 * onboardingStage value decides what the two buttons do. Stage 1 shows the intro, and its first
 * button animates the screen into stage 2. In stage 2 the first button asks for location
 * permission; when coarse location is granted, one location fix is stored in MemoryStorage and may
 * pick a default restaurant. Grant, denial, a failed request, a missing fix or the skip button all
 * end in startApp, which records onboarding as done and finishes this activity.
 */
package com.garrero.modules.onboarding

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.garrero.R
import com.garrero.databinding.ActivityOnboardingBinding
import com.garrero.modules.main.MainActivity
import com.garrero.utils.navigation.ParentActivity
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.zalrofen.models.SearchLocation
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.storage.SpStorage
import com.zalrofen.services.utils.LocationProvider
import com.zalrofen.services.utils.RestaurantUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class OnboardingActivity : ParentActivity() {

    override var screenName: String = "Onboarding"

    /**
     * Only 1 or 2; showStage2 is the only place it changes. Both click listeners dispatch on it,
     * and any other value is ignored.
     */
    private var onboardingStage = 1

    /**
     * With LazyThreadSafetyMode.NONE there is no locking, so the binding must only be touched on
     * the main thread; onCreate inflates it first through setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityOnboardingBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(binding.root)
        // Together with the transparent status bar, these flags let the layout draw behind the
        // status bar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // The pager and the stage 1 texts are set before setupInteractions attaches the listeners,
        // so the first click already sees a prepared stage 1.
        setupViewPager()
        showStage1()
        setupInteractions()

    }

    override fun onDestroy() {
        // The loading modal from requestLocationPermission or startApp is still open when finish()
        // destroys the activity, so it is closed here.
        ModalUtils.dismissLoadingModal()
        super.onDestroy()
    }

    override fun navigate(resId: Int, bundle: Bundle?, navOptions: NavOptions) {
        try {
            findNavController(R.id.nav_host_fragment).navigate(resId, bundle, navOptions)
        } catch (e: Exception) {
            // An exception from the controller lookup or from navigate is logged instead of
            // crashing the screen.
            Timber.e(e)
        }
    }

    private fun setupViewPager() = binding.run{
        onboardingImageViewpager.adapter = OnboardingPagerAdapter(this@OnboardingActivity)
        onboardingImageViewpager.setScrollDurationFactor(3.0)
        // Disable all user interaction with viewpager
        onboardingImageViewpager.setOnTouchListener { _, _ -> true }
    }

    private fun setupInteractions() = binding.apply{
        onboardingButton1.setOnSafeClickListener {
            // In stage 1 this advances the screen; in stage 2 the same button asks for location
            // permission.
            when (onboardingStage) {
                1 -> showStage2()
                2 -> requestLocationPermission()
            }
        }
        onboardingButton2.setOnSafeClickListener {
            when (onboardingStage) {
                // In stage 2 this button is the skip path: it starts the app without asking for
                // location.
                2 -> startApp()
            }
        }
    }

    private fun showStage1() = binding.run{
        onboardingTitle.text = getString(R.string.app_name)
        onboardingBody.text = getString(R.string.onboarding_restaurant_body)
        onboardingButton1.text = getString(R.string.get_started)
        // INVISIBLE rather than GONE keeps the button's space, so showing it in stage 2 does not
        // shift the layout.
        onboardingButton2.visibility = View.INVISIBLE
    }

    private fun showStage2() = binding.run{
        // Each of the four views fades out over 300 ms. The end action then moves it 30 px right,
        // swaps its text and slides it back while fading in. For example, translationX goes 0 → 30
        // → 0, and alpha goes 0 → 1 through alphaBy(1f).
        onboardingTitle.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                onboardingTitle.translationX += 30f
                onboardingTitle.text = getString(R.string.onboarding_location_title)
                onboardingTitle.animate()
                    .alphaBy(1f)
                    .translationXBy(-30f)
                    .setDuration(300)
                    .start()
            }
            .start()
        onboardingBody.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                onboardingBody.translationX += 30f
                onboardingBody.text = getString(R.string.onboarding_location_body)
                onboardingBody.animate()
                    .translationXBy(-30f)
                    .alphaBy(1f)
                    .setDuration(300)
                    .start()
            }
            .start()
        onboardingButton1.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                onboardingButton1.translationX += 30f
                onboardingButton1.text = getString(R.string.onboarding_location_share_location)
                onboardingButton1.animate()
                    .translationXBy(-30f)
                    .alphaBy(1f)
                    .setDuration(300)
                    .start()
            }
            .start()
        onboardingButton2.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .withEndAction {
                onboardingButton2.translationX += 30f
                onboardingButton2.text = getString(R.string.skip_for_now)
                onboardingButton2.visibility = View.VISIBLE
                onboardingButton2.animate()
                    .translationXBy(-30f)
                    .alphaBy(1f)
                    .setDuration(300)
                    .start()
            }
            .start()
        // The stage becomes 2 at once, not after the 300 ms fades. A click during the animation is
        // therefore already handled as stage 2.
        onboardingImageViewpager.setCurrentItem(1, true)
        onboardingStage = 2
    }

    private fun requestLocationPermission() {
        try {
            // This modal stays up after the permission answer, because startApp shows it again and
            // only onDestroy closes it.
            ModalUtils.showLoadingModal(this@OnboardingActivity)
            // requestEach emits one Permission per requested permission; only the first, coarse
            // location, is taken, so this callback runs once and its grant or denial leads to
            // startApp, which finishes this activity.
            RxPermissions(this)
                .requestEach(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE
                )
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { permission ->
                        when {
                            // Fine location is never granted without coarse location, so the
                            // coarse answer decides whether the location lookup starts.
                            permission.granted -> {
                                Timber.e("granted permission")
                                getCurrentLocationAndStartApp()
                            }
                            else -> {
                                startApp()
                                Timber.e("Permission is not granted")
                            }
                        }
                    },
                    { e ->
                        startApp()
                        Timber.e(e)
                    }
                )
        } catch (e: IllegalStateException) {
            // Even if the permission request throws, onboarding still ends in MainActivity.
            startApp()
            Timber.e("CAUGHT ${e}")
        }
    }

    private fun getCurrentLocationAndStartApp() {
        // Both a false success flag and a null location go to startApp with no stored location.
        LocationProvider.requestSingleUpdate(this) { success, location ->
            if (success && location != null) {
                MemoryStorage.currentLocation = SearchLocation(
                    currentLocation = true,
                    lat = location.latitude,
                    lng = location.longitude
                )

                // An existing selection is kept. Otherwise the first entry of the sorted company
                // locations becomes the default. If the company, its list or the sorted result is
                // null or empty, nothing is selected and the app still starts.
                if (MemoryStorage.selectedRestaurant == null) {
                    RestaurantUtils.getSortedRestaurantLocations(
                        MemoryStorage.company?.locations,
                        MemoryStorage.currentLocation
                    )?.firstOrNull()?.run { MemoryStorage.selectedRestaurant = this }

                    startApp()
                } else {
                    startApp()
                }
            } else {
                startApp()
            }
        }
    }

    private fun startApp(showLoading: Boolean = true) {
        ModalUtils.showLoadingModal(this)
        // The onboarding flag is saved before MainActivity is launched.
        SpStorage.saveOnboarding(this)
        startActivity(MainActivity::class.java, true)
        // Called right after startActivity, so the slide transition applies to this switch.
        // finish() then removes onboarding from the back stack.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        finish()
    }

}
