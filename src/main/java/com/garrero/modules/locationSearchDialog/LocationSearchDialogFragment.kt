/*
 * Shows a full-screen dialog where the user types a place and picks an autocomplete prediction, a
 * saved address or the device's current location, then hands the choice back in a way that depends
 * on which screen opened it. Typed text goes through an Rx debounce into Places autocomplete, and
 * the filtered predictions fill the adapter; a tapped prediction is first fetched as a full place
 * and then routed by updateWithSelectedLocation. Alongside this, granted location permission leads
 * to one location fix, which is reverse-geocoded on a background thread into an Address, stored in
 * MemoryStorage and in currentLocation, and shown in the list. parentName, compared with the
 * simple class names of the known callers, picks icons, animations, prediction filters and the
 * destination of a result.
 */
package com.garrero.modules.locationSearchDialog

import android.Manifest
import android.app.Dialog
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.DialogFragmentLocationSearchBinding
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.locationPicker.LocationPickerFragment
import com.garrero.modules.navBarMenu.savedAddresses.SavedAddressesDialogFragment
import com.garrero.modules.navBarMenu.savedAddresses.addAddress.ConfirmAddressDialogFragment
import com.garrero.modules.orderOptionDialog.OrderOptionDialogFragment
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Address
import com.zalrofen.models.SearchLocation
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.LocationProvider
import com.zalrofen.services.utils.doAsync
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.jakewharton.rxbinding3.widget.textChanges
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Dialog to search for locations. Can be called from the location picker, the order options picker,
 * the saved addresses list, the address confirmation or checkout.
 *
 * Should always be presented as a full screen dialog.
 */
class LocationSearchDialogFragment : BaseDialogFragment<Any>() {

    override var screenName: String = "New Address"

    private val binding by viewBinding(DialogFragmentLocationSearchBinding::bind)

    private lateinit var placesClient: PlacesClient
    /**
     * Holds the text-change subscription so that onDestroy can cancel it.
     */
    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Written from the geocoder's background thread in setCurrentLocation and read on the main
     * thread in updateWithSelectedLocation, so it is marked volatile.
     */
    @Volatile private var currentLocation: Address? = null

    private lateinit var adapter: LocationSearchAdapter

    companion object {
        /**
         * Sent as the result together with false when the dialog closes without a choice while the
         * caller is checkout or the order options dialog.
         */
        const val NO_ADDRESS = "NOADDRESS"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The real content comes from this layout; the RelativeLayout built in onCreateDialog is
        // only the window's initial content.
        return inflater.inflate(R.layout.dialog_fragment_location_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs right away because it only swaps an icon and needs nothing from the delayed block
        // below.
        setupViews()

        // Slight delay before setting up the search
        handler.postDelayed({
            /// Setup places client and text box Rx subject to feed locations to Places SDK
            placesClient = Places.createClient(requireContext())

            // The order inside this block matters. The client must exist before setupInteraction's
            // subscription sends requests, and setupLocationSearch must create the adapter before
            // the search results or a geocoded current location try to update it. The handler
            // comes from the base class.
            setupLocationSearch()
            setupInteraction()

            requestToShowKeyboard(binding.locationsearchSearch)

            // If we have previously updated the current location, then just update the
            // current location view so the user sees whatever previously was in memory storage.
            MemoryStorage.currentLocation?.latLng?.let {
                // Geocodes the location already in memory so that a current-location row can show
                // before a fresh fix arrives.
                updateCurrentLocationWithGeocoder(it.latitude, it.longitude)
            }

            // Once we have set the current location from previous app state, then actively make
            // a request to location services for the most up to date location.
            requestCurrentLocation()
        }, 300)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A placeholder root that fills the screen; onCreateView supplies the real layout.
        val root = RelativeLayout(requireContext())
        root.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        return Dialog(requireContext(), R.style.DialogTheme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(root)
            // Pins the window to the top without dimming, which together with the match-parent
            // layout below gives the full-screen look.
            window?.attributes?.gravity = Gravity.TOP
            window?.setDimAmount(0f)
            // The light navigation bar flag only exists from API 26, so older versions get only
            // the light status bar and stable layout flags.
            window?.decorView?.systemUiVisibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            window?.setBackgroundDrawable(resources.getDrawable(R.color.background_primary, null))
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Resizes the window when the keyboard opens, so the result list stays above it.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            setCancelable(true)
            // Handles back on ACTION_UP only, so one press triggers a single dismissal. Returning
            // true consumes the event, so the default cancel does not also close the dialog.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    dismissWithoutUpdate()
                    true
                } else false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        /// Provide a transition animation for the dialog depending on which parent presented it
        when (parentName) {
            SavedAddressesDialogFragment::class.java.simpleName -> {
                dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideFromRight)
            }
            ConfirmAddressDialogFragment::class.java.simpleName -> {
                dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideFromRight)
            }
            else -> {
                dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)
            }
        }
    }

    override fun onDestroy() {
        // Clearing cancels the debounced text subscription, so no late autocomplete response
        // reaches an adapter after destruction.
        disposable.clear()
        super.onDestroy()
    }

    /**
     * Some parents may call the FragmentLocationSearchDialog and would like for it to function
     * as a different dialog than its default. Account for these changes when the view is created.
     */
    private fun setupViews() {
        if (parentName == SavedAddressesDialogFragment::class.java.simpleName) {
            binding.locationsearchClose.setImageResource(R.drawable.v_back)
        }
        else if (parentName == ConfirmAddressDialogFragment::class.java.simpleName) {
            binding.locationsearchClose.setImageResource(R.drawable.v_back)
        }
    }

    /**
     * Closes the dialog without a selection. Only the checkout and order option callers get a
     * back-stack result (false plus NO_ADDRESS); the others are simply popped.
     */
    fun dismissWithoutUpdate() {
        when (parentName) {
            CheckoutFragment::class.java.simpleName -> {
                updatePreviousStackEntry(false, NO_ADDRESS)
                navController?.popBackStack()
            }
            OrderOptionDialogFragment::class.java.simpleName -> {
                updatePreviousStackEntry(false, NO_ADDRESS)
                navController?.popBackStack()
            }
            else -> {
                navController?.popBackStack()
            }
        }
    }

    private fun setupInteraction() {
        // The safe-click wrapper from the shared extensions stands in for a plain click listener
        // on the close button.
        binding.locationsearchClose.setOnSafeClickListener {
            dismissWithoutUpdate()
        }

        // skipInitialValue ignores the text already in the box when the subscription starts. The
        // 100 ms debounce sends a request only after typing pauses, so typing "main" quickly
        // yields one query rather than four. Debounce emits off the main thread, so observeOn
        // moves getString and adapter updates back onto the UI thread.
        disposable.add(binding.locationsearchSearch.textChanges()
            .skipInitialValue()
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                val countryVal = if (MemoryStorage.company?.address?.country == "USA") {
                    getString(R.string.country_usa) } else if (MemoryStorage.company?.address?.country == "CAN") {
                        getString(R.string.country_ca) } else {
                        ""
                }

                val request = FindAutocompletePredictionsRequest.builder()
                    .apply { if (countryVal.isNotEmpty()) setCountry(countryVal) }
                    .setQuery(query.toString())
                    .build()

                // Each keystroke pause sends its own request, and every success replaces the list.
                // A response that arrives late therefore overwrites whatever came before it.
                placesClient.findAutocompletePredictions(request)
                    .addOnSuccessListener { response ->
                        val predictionList = response.autocompletePredictions.filter { item ->
                            when (parentName) {
                                // For saved addresses and order options, a prediction must be a
                                // geocode or an establishment and must not be a locality or a
                                // neighborhood. A city result tagged LOCALITY and GEOCODE is
                                // dropped, while a street address tagged GEOCODE is kept.
                                SavedAddressesDialogFragment::class.java.simpleName -> {
                                    (item.placeTypes.contains(Place.Type.GEOCODE)
                                            || item.placeTypes.contains(Place.Type.ESTABLISHMENT))
                                            && !item.placeTypes.contains(Place.Type.LOCALITY)
                                            && !item.placeTypes.contains(Place.Type.NEIGHBORHOOD)
                                }
                                OrderOptionDialogFragment::class.java.simpleName -> {
                                    (item.placeTypes.contains(Place.Type.GEOCODE)
                                            || item.placeTypes.contains(Place.Type.ESTABLISHMENT))
                                            && !item.placeTypes.contains(Place.Type.LOCALITY)
                                            && !item.placeTypes.contains(Place.Type.NEIGHBORHOOD)
                                }
                                else -> {
                                    (item.placeTypes.contains(Place.Type.ESTABLISHMENT)
                                            || item.placeTypes.contains(Place.Type.PREMISE)
                                            || item.placeTypes.contains(Place.Type.STREET_ADDRESS))
                                            || item.placeTypes.contains(Place.Type.GEOCODE)
                                }
                            }
                        }

                        adapter.updateList(predictionList)
                    }
                    .addOnFailureListener {
                        // A failed autocomplete call is only logged, so the list keeps its
                        // previous contents.
                        Timber.e(it)
                    }
            })
    }

    private fun setupLocationSearch() {
        val clickListener = object : AdapterClickListener {
            override fun onClick(v: View, position: Int) {
                // Dispatches on the element type at the tapped position. Saved Address and
                // SearchLocation rows are final already, while a prediction carries only an id and
                // has to be fetched first.
                when (val result = adapter.resultList[position]) {
                    is Address -> updateWithSelectedLocation(address = result)
                    is SearchLocation -> updateWithSelectedLocation(searchLocation = result)
                    is AutocompletePrediction -> placesClick(result)
                }
            }
        }

        adapter = LocationSearchAdapter(requireContext(), clickListener)
        binding.locationsearchRecyclerview.apply {
            layoutManager = LinearLayoutManager(this@LocationSearchDialogFragment.context, LinearLayoutManager.VERTICAL, false)
            val itemDecor = DividerItemDecoration(this@LocationSearchDialogFragment.context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(this@LocationSearchDialogFragment.resources.getDrawable(R.drawable.s_divider_rectangle, null))
            }
            addItemDecoration(itemDecor)
            adapter = this@LocationSearchDialogFragment.adapter
        }
        // Starts with an empty list and the list visible, so the loading view never shows from
        // this point on.
        adapter.updateList(emptyList())
        binding.locationsearchLoading.visibility = View.GONE
        binding.locationsearchRecyclerview.visibility = View.VISIBLE

        // The user's saved addresses are listed unless searching from the saved addresses fragment.
        if (parentName != SavedAddressesDialogFragment::class.java.simpleName) {
            MemoryStorage.user?.let {
                adapter.setSavedLocations(it.savedAddresses)
            }
        }
    }

    private fun placesClick(item: AutocompletePrediction) {
        // Requests only the fields that Address and SearchLocation are built from. The coordinates
        // and address components are needed later for the result and for the confirmation screen.
        val request = FetchPlaceRequest
            .builder(item.placeId,
                listOf(Place.Field.ID,
                    Place.Field.ADDRESS_COMPONENTS,
                    Place.Field.PLUS_CODE,
                    Place.Field.ADDRESS,
                    Place.Field.LAT_LNG,
                    Place.Field.NAME))
            .build()

        placesClient.fetchPlace(request).addOnSuccessListener { response ->
            when (parentName) {
                // The location picker receives a SearchLocation; the other named callers receive
                // an Address. An unknown caller gets a call with no arguments, which pops the back
                // stack.
                LocationPickerFragment::class.java.simpleName -> {
                    updateWithSelectedLocation(SearchLocation(response.place))
                }
                OrderOptionDialogFragment::class.java.simpleName -> {
                    updateWithSelectedLocation(address = Address(response.place))
                }
                SavedAddressesDialogFragment::class.java.simpleName -> {
                    updateWithSelectedLocation(address = Address(response.place))
                }
                CheckoutFragment::class.java.simpleName -> {
                    updateWithSelectedLocation(address = Address(response.place))
                }
                ConfirmAddressDialogFragment::class.java.simpleName -> {
                    updateWithSelectedLocation(address = Address(response.place))
                }
                else -> updateWithSelectedLocation()
            }
        }.addOnFailureListener {
            // A failed place fetch is only logged, and the dialog stays open.
            Timber.e(it)
        }
    }

    private fun requestCurrentLocation() {
        try {
            // RxPermissions needs an attached activity; requireActivity throws
            // IllegalStateException when there is none, and that is caught and logged below.
            RxPermissions(requireActivity())
                .requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE)
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile {
                    if (it.granted) getCurrentLocation()
                    !it.granted
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.granted) getCurrentLocation()
                },{ error ->
                    Timber.e(error)
                })
        } catch (e: IllegalStateException) {
            Timber.e("CAUGHT $e")
        }

    }

    private fun getCurrentLocation() {
        // A single fix is requested; both a failure and a null location are only logged.
        LocationProvider.requestSingleUpdate(requireContext()) { isSuccess, location ->
            if (isSuccess && location != null) {
                // Stores the raw coordinates in memory first, so a later opening of this dialog
                // can geocode them in onViewCreated.
                MemoryStorage.currentLocation = SearchLocation(
                    isCurrentLocation = true,
                    latitude = location.latitude,
                    longitude = location.longitude
                )
                updateCurrentLocationWithGeocoder(location.latitude, location.longitude)
            } else {
                Timber.e("Could not get current location")
            }
        }
    }

    /**
     * Routes a selection by caller. Either argument may be null, and which one is set decides the
     * branch taken. The picker gets its result through MemoryStorage, while checkout and
     * confirm-address get it through the back stack entry.
     */
    fun updateWithSelectedLocation(searchLocation: SearchLocation? = null, address: Address? = null) {
        when (parentName) {
            LocationPickerFragment::class.java.simpleName -> {
                // Prefers the given searchLocation and otherwise wraps the address; when both are
                // null, null is stored.
                MemoryStorage.selectedSearchLocation =
                    searchLocation ?: (if (address != null) SearchLocation(address, true, false) else null)
                updatePreviousStackEntry(true)
                navController?.popBackStack()
            }
            OrderOptionDialogFragment::class.java.simpleName -> {
                // An explicit address opens the confirmation dialog, and the early return keeps
                // the current-location check below from also running.
                address?.let {
                    navigate(R.id.confirmAddressDialogFragment,
                            ConfirmAddressDialogFragment.getBundle(address))
                    return
                }

                // A current-location row uses the geocoded currentLocation. If geocoding has not
                // yet produced one, nothing happens and the dialog stays open.
                if (searchLocation != null && searchLocation.isCurrentLocation) {
                    currentLocation?.let {
                        navigate(R.id.confirmAddressDialogFragment,
                            ConfirmAddressDialogFragment.getBundle(it))
                    }
                    return
                }
            }
            SavedAddressesDialogFragment::class.java.simpleName -> {
                address?.let {
                    navigate(R.id.confirmAddressDialogFragment,
                        ConfirmAddressDialogFragment.getBundle(address))
                    return
                }

                if (searchLocation != null && searchLocation.isCurrentLocation) {
                    currentLocation?.let {
                        navigate(
                            R.id.confirmAddressDialogFragment,
                            ConfirmAddressDialogFragment.getBundle(it)
                        )
                    }
                    return
                }
            }
            CheckoutFragment::class.java.simpleName -> {
                address?.let {
                    updatePreviousStackEntry(true, it)
                    // Returns only when a nav controller exists. With no controller, the code
                    // falls through to the current-location check below.
                    if (navController?.popBackStack() != null) return
                }

                // Sends the geocoded current address, not the row's bare coordinates, so the
                // caller gets a full Address.
                if (searchLocation != null && searchLocation.isCurrentLocation) {
                    currentLocation?.let {
                        updatePreviousStackEntry(true, it)
                        navController?.popBackStack()
                    }
                    return
                }
            }
            ConfirmAddressDialogFragment::class.java.simpleName -> {
                address?.let {
                    updatePreviousStackEntry(true, it)
                    if (navController?.popBackStack() != null) return
                }

                if (searchLocation != null && searchLocation.isCurrentLocation) {
                    currentLocation?.let {
                        updatePreviousStackEntry(true, it)
                        navController?.popBackStack()
                    }
                    return
                }
            }
            else -> navController?.popBackStack()
        }
    }

    /**
     * Called from the geocoder's background thread. It writes MemoryStorage directly but defers
     * the adapter update to the UI thread. A null address clears currentLocation.
     */
    private fun setCurrentLocation(address: Address?) {
        address?.let {
            MemoryStorage.currentLocation = SearchLocation(address, false, isCurrentLocation = true)
            // The geocoder result arrives on a background thread, so the adapter is only touched
            // on the UI thread, and not once the dialog has left.
            activity?.runOnUiThread {
                adapter.setCurrentLocation(SearchLocation(streetAddress = it.streetAddress1,
                    isCurrentLocation = true,
                    latitude = it.latitude,
                    longitude = it.longitude))
            }
        }
        currentLocation = address
    }

    /**
     * Update the current location from the Android geocoder
     * @see Geocoder
     */
    private fun updateCurrentLocationWithGeocoder(latitude: Double, longitude: Double) {
        // Geocoder.getFromLocation blocks, so it runs inside doAsync. A missing context ends the
        // work early, and a null or empty result leaves the current location unchanged.
        doAsync {
            // Runs off the main thread because getFromLocation blocks. A null or empty result
            // leaves the current location as it was, as does a dialog that has left.
            Geocoder(context ?: return@doAsync, Locale.getDefault()).getFromLocation(latitude, longitude, 1)
                ?.let { listLocations ->
                    listLocations.firstOrNull()?.let { current ->
                        Address().apply {
                            zip = current.postalCode
                            city = current.locality
                            // Turns two-letter codes into the three-letter form that the search
                            // filter checks: "US" becomes "USA" and "CA" becomes "CAN". Other
                            // codes are kept as returned.
                            country = when (current.countryCode) {
                                "US" -> { "USA" }
                                "CA" -> { "CAN" }
                                else -> current.countryCode
                            }
                            isGooglePlace = true
                            this.latitude = current.latitude
                            this.longitude = current.longitude
                            state = current.adminArea
                            // Builds the street line from the number and street, so "12" and "Main
                            // St" give "12 Main St". If either part is null, the inner let yields
                            // null and the run block falls back to featureName.
                            current.subThoroughfare?.let { subThoroughfare ->
                                current.thoroughfare?.let { thoroughfare ->
                                    streetAddress1 = "$subThoroughfare $thoroughfare"
                                }
                            } ?: run {
                                current.featureName?.let {
                                    streetAddress1 = "$it"
                                }
                            }
                        }.also {
                            // Publishes the address only when streetAddress1 is non-empty, so a
                            // result with no usable street line leaves the existing current
                            // location in place.
                            if (it.streetAddress1.isNotEmpty())
                                setCurrentLocation(it)
                        }
                    }
                }
        }
    }
}
