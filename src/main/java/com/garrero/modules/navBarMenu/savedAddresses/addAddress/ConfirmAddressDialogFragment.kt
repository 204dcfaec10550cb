package com.garrero.modules.navBarMenu.savedAddresses.addAddress

import android.app.Dialog
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garrero.R
import com.garrero.databinding.DialogFragmentConfirmAddressBinding
import com.garrero.modules.checkout.CheckoutFragment
import com.garrero.modules.locationPicker.LocationPickerFragment
import com.garrero.modules.locationSearchDialog.LocationSearchDialogFragment
import com.garrero.modules.navBarMenu.savedAddresses.SavedAddressesDialogFragment
import com.garrero.utils.navigation.BaseDialogFragment
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.CustomerViewModel
import com.zalrofen.models.Address
import com.zalrofen.models.Optional
import com.zalrofen.services.extensions.catchException
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.MapMarkerFactory
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.disposables.CompositeDisposable

/**
 * Creates a dialog for users to modify address details received from
 * [LocationSearchDialogFragment].
 *
 * Address changes saved by tapping the custom [Button] object. If the address
 * has a value for the "id" property, the address is updated, otherwise
 * a new address object is created (both server-side, and client-side).
 */
class ConfirmAddressDialogFragment: BaseDialogFragment<Any>(), OnMapReadyCallback {

    override var screenName = "Confirm Address"

    companion object {

        fun getBundle(address: Address): Bundle {
            return bundleOf("modelKey" to address)
        }

    }

    private val binding by viewBinding(DialogFragmentConfirmAddressBinding::bind)

    var isMapViewReady = false

    private var map: GoogleMap? = null
    private var disposable = CompositeDisposable()

    private val viewModelFactory = ViewModelProvider.NewInstanceFactory()
    private lateinit var viewModelProvider: ViewModelProvider
    private lateinit var viewModel: CustomerViewModel

    private var markerFactory = MapMarkerFactory()


    //////////////////////////////////////////////////
    // Lifecycle
    //////////////////////////////////////////////////

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.DialogTheme).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            // Set up dialog window.
            setContentView(RelativeLayout(requireContext()).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
            )
            window?.attributes?.apply {
                gravity = Gravity.BOTTOM
            }
            window?.setDimAmount(0.0f)
            window?.decorView?.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }

            // Adjust dialog window.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            // Override dialog behavior on "Back" button pressed.
            setCancelable(true)
            setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    navController?.popBackStack()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_fragment_confirm_address, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MapsInitializer.initialize(context)
    }

    override fun onStart() {
        super.onStart()

        if (parentName == CheckoutFragment::class.java.simpleName) {
            binding.confirmAddressClose.setImageResource(R.drawable.v_close)
            dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideupdown)
        } else {
            dialog?.window?.setWindowAnimations(R.style.dialog_animation_slideFromRight)
        }

        // The map view is forwarded onStart only after onMapReady has assigned map; before that,
        // onMapReady itself starts and resumes it.
        if (isMapViewReady && map != null) {
            catchException {
                binding.confirmAddressMapview.onStart()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set map height to 20 percent of device screen height.
        catchException {
            binding.confirmAddressMapview.run {
                // Height is taken from the whole device screen, not the dialog window; on a 2000
                // px tall screen this gives 400 px.
                layoutParams.height = (Resources.getSystem().displayMetrics.heightPixels * 0.2).toInt()
            }
        }

        // Setup view with MapView restore state after a slight delay.
        handler.postDelayed({
            setupViews()
            setupInteractions()
            setupViewModel()

            catchException {
                binding.confirmAddressMapview.run {
                    // The bundle read here is the one stored under "mapViewSaveState" in
                    // onSaveInstanceState; it is null on a first launch, which gives the map view
                    // a fresh start.
                    onCreate(savedInstanceState?.getBundle("mapViewSaveState"))
                    getMapAsync(this@ConfirmAddressDialogFragment)
                }
                // Only set once the map view has been created and asked for its map; if either
                // call throws, the flag stays false and later lifecycle calls are skipped.
                isMapViewReady = true
            }
        }, 240)
    }

    override fun onResume() {
        if (isMapViewReady && map != null) {
            catchException {
                binding.confirmAddressMapview.onResume()
            }
        }
        super.onResume()
    }

    override fun onPause() {
        if (isMapViewReady && map != null) {
            catchException {
                binding.confirmAddressMapview.onPause()
            }
        }

        super.onPause()
    }

    override fun onStop() {
        if (isMapViewReady && map != null) {
            catchException {
                binding.confirmAddressMapview.onStop()
            }
        }

        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written before this returns, on the main thread, so the saved state holds the map's.
        run {
            // The copy starts from everything already in outState, so the map view's state is
            // written on top of the fragment's own saved keys before being nested under
            // "mapViewSaveState".
            val mapViewBundle = Bundle(outState)
            catchException {
                binding.confirmAddressMapview.onSaveInstanceState(mapViewBundle)
            }

            outState.putBundle("mapViewSaveState", mapViewBundle)
        }
    }

    override fun onLowMemory() {
        if (isMapViewReady && map != null) {
            catchException {
                binding.confirmAddressMapview.onLowMemory()
            }
        }
        super.onLowMemory()
        catchException {
            binding.confirmAddressMapview.onLowMemory()
        }
    }

    override fun onDestroy() {
        // Subscriptions and marker bitmaps are released before the map view is destroyed and the
        // map is cleared.
        disposable.clear()
        markerFactory.recycle()

        if (isMapViewReady && map != null) {
            catchException {
                binding.confirmAddressMapview.onDestroy()
            }
        }

        map?.clear()
        super.onDestroy()
    }

    override fun updateParentDialog(vararg data: Any?) {
        data.firstOrNull()?.let {
            when (it) {
                is Address -> {
                    // Set argument to updated address before updating map marker and address details.
                    arguments?.putSerializable("modelKey", it)
                    updateMapMarker(it)
                    updateView(it)
                }
            }
        }
    }


    //////////////////////////////////////////////////
    // Functions
    //////////////////////////////////////////////////

    /**
     * Returns an [Address] object if possible, returns null if not.
     */
    private fun retrieveAddress(): Address? {
        return arguments?.getSerializable("modelKey") as? Address
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        googleMap?.run {
            map = this

            uiSettings.apply {
                setAllGesturesEnabled(false)
                isMyLocationButtonEnabled = false
            }

            // Retrieve location details from arguments to update marker.
            retrieveAddress()?.let {
                updateMapMarker(it)
            }

            // Complete MapView lifecycle.
            catchException {
                binding.confirmAddressMapview.run {
                    onStart()
                    onResume()
                }
            }
        }
    }

    /**
     * Adds a new marker to Google Maps using the information provided.
     */
    private fun updateMapMarker(address: Address) {
        map?.run {
            // The earlier marker is removed first. Nothing is drawn when the address has no
            // coordinates.
            clear()
            address.latLng?.let { latLng ->
                val marker = addMarker(MarkerOptions().position(latLng).icon(markerFactory.getRoundMarker(requireContext(), R.drawable.v_saved_address)))

                // Hide clickable marker info window and set camera view.
                marker?.run {
                    hideInfoWindow()
                    // A zoom of 15 centres the camera on the new marker at street level.
                    moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0f))
                }
            }
        }
    }

    /**
     * Updates/sets/loads the address details view with the data provided.
     */
    private fun updateView(address: Address) {
        binding.run {
            // The address line is made read-only here, because in the checkout flow it acts as a
            // button that opens location search instead.
            confirmAddressAddress.editText.run {
                ellipsize = TextUtils.TruncateAt.END
                isClickable = false
                isFocusable = false
                keyListener = null
                setText(address.savedAddressFormat)
            }
            confirmAddressApt.editText.setText(address.streetAddress2)
            confirmAddressInstructions.editText.setText(address.deliveryInstructions.orEmpty())
        }
    }

    /**
     * Initially sets up layout views for address details depending on the
     * parent fragment.
     */
    private fun setupViews() {
        binding.run {

            // The view displays the currently loaded/set address properties.
            retrieveAddress()?.let {
                updateView(it)
            }

            // Displays the "allow navigation" drawable item if in the checkout flow.
            if (parentName == CheckoutFragment::class.java.simpleName) {
                confirmAddressAddress.isClickable = true
                confirmAddressAddress.editText.run {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v_arrow_right, 0)
                    compoundDrawablePadding = this.resources.getDimension(R.dimen.margin_1).toInt()
                }
            }
        }
    }

    /**
     * Initializes view listeners.
     */
    private fun setupInteractions() {
        binding.run {
            confirmAddressClose.setOnSafeClickListener {
                // On close the previous entry is told this dialog's class name, so the parent can
                // tell it was closed rather than saved.
                updatePreviousStackEntry(true, this@ConfirmAddressDialogFragment.javaClass.simpleName)
                navController?.popBackStack()
            }
            confirmAddressSaveaddress.setOnSafeClickListener {
                checkSource()
            }
        }

        if (parentName == CheckoutFragment::class.java.simpleName) {
            setupCheckoutInteraction()
        }
    }

    /**
     * Initializes checkout flow interactions.
     */
    private fun setupCheckoutInteraction() {
        binding.run {
            confirmAddressAddress.setOnSafeClickListener {
                navigate(R.id.locationSearchDialogFragment)
            }
            confirmAddressAddress.editText.setOnSafeClickListener {
                navigate(R.id.locationSearchDialogFragment)
            }
        }
    }

    /**
     * Initializes the [CustomerViewModel] and observe function for use in
     * adding/updating an address via API responses.
     */
    private fun setupViewModel() {
        viewModelProvider = ViewModelProvider(this, viewModelFactory)
        viewModel = viewModelProvider.get(CustomerViewModel::class.java)

        viewModel.address.observe(viewLifecycleOwner, Observer { address ->
            address.latitude = retrieveAddress()?.latitude
            address.longitude = retrieveAddress()?.longitude
            address.isGooglePlace = true

            MemoryStorage.user?.delivery?.addresses?.also {
                // Remove replace original if exists.
                it.firstOrNull { savedAddress -> savedAddress.id == address.id }?.let { original ->
                    it.remove(original)
                }

                // When opened from the saved addresses list the address goes to the front of that
                // list; from anywhere else it is appended at the end.
                if (parentName == SavedAddressesDialogFragment::class.java.simpleName) {
                    it.add(0, address)
                } else {
                    it.add(address)
                }
            }

            // Observers of the user are notified even though only the address list changed, so
            // they see the new or updated address.
            MemoryStorage.user?.let {
                MemoryStorage.userObservable.onNext(Optional(it))
            }

            // Close this dialog and pass the new address back to the parent.
            ModalUtils.dismissLoadingModal()
            dismissWithAddress(address)
        })

        viewModel.serverResponse.observe(viewLifecycleOwner, Observer { response ->
            when (response.type) {
                // Only this response type is handled; the loading modal shown by updateAddress is
                // dismissed, and an info modal with the reason appears only when the call failed.
                13 -> {
                    ModalUtils.dismissLoadingModal()
                    if (!response.isSuccessful!!) {
                        ModalUtils.displayInfoModal(context = requireContext(), description = response.reason.orEmpty(), primary = getString(R.string.ok))
                    }
                }
                else -> { /* NO-OP */ }
            }
        })
    }

    /**
     * @return Unit or null
     *
     * Called when saving this address changes. Dismiss [ConfirmAddressDialogFragment]
     * depending on the previous fragment:
     * [SavedAddressesDialogFragment], adds or updates an address.
     * [LocationSearchDialogFragment], adds or updates an address if the saved
     * addresses view is in the back stack, otherwise dismisses this view with
     * this address variable being added as an argument.
     * By default, the view simply dismisses with this address variable being added
     * as an argument.
     */
    private fun checkSource(): Unit? {
        return binding.run {
            retrieveAddress()?.let {
                // Apartment and instructions are copied from the fields into the argument address
                // itself, so the same object is then sent to the server or handed back to the
                // parent.
                it.streetAddress2 = confirmAddressApt.editText.text.toString()
                it.deliveryInstructions = confirmAddressInstructions.editText.text.toString()

                when {
                    // Without a signed-in user nothing is sent to the server and the address is
                    // only handed back.
                    MemoryStorage.user == null -> {
                        dismissWithAddress(it)
                    }
                    parentName == SavedAddressesDialogFragment::class.java.simpleName -> {
                        updateAddress(it)
                    }
                    parentName == LocationSearchDialogFragment::class.java.simpleName -> {

                        // Coming from location search, the address is saved to the server only if
                        // the saved addresses list is somewhere on the back stack.
                        if (getBackStackEntry(R.id.savedAddressesDialogFragment) != null) {
                            updateAddress(it)
                        } else {
                            dismissWithAddress(it)
                        }
                    }
                    else -> {
                        dismissWithAddress(it)
                    }
                }
            }
        }
    }

    /**
     * Connects with the server for the current address to be updated either by
     * adding or updating.
     */
    private fun updateAddress(address: Address) {
        ModalUtils.showLoadingModal(requireActivity())

        // A null or empty id means the address has never been saved, so it is added rather than
        // updated.
        val isNewAddress = address.id?.isEmpty() ?: true
        // With no user this sends an empty customer id, though checkSource only reaches this path
        // when a user is present.
        val customerId = MemoryStorage.user?.id.orEmpty()

        if (isNewAddress) {
            viewModel.addDeliveryAddress(customerId, address)
        } else {
            viewModel.updateDeliveryAddress(customerId, address)
        }
    }

    /**
     * Dismisses dialog providing the bundle arguments depending on the source.
     */
    private fun dismissWithAddress(address: Address) {
        when(parentName) {
            SavedAddressesDialogFragment::class.java.simpleName -> {
                navController?.popBackStack(R.id.savedAddressesDialogFragment, false)
            }
            LocationSearchDialogFragment::class.java.simpleName -> {
                var wasAddressesViewInStack: Boolean?

                // Check if saved addresses view exists.
                wasAddressesViewInStack = when (getBackStackEntry(R.id.savedAddressesDialogFragment) != null) {
                    true -> {
                        navController?.popBackStack(R.id.savedAddressesDialogFragment, false)
                    }
                    else -> {
                        null
                    }
                }

                // Check if the order option view exists.
                if (wasAddressesViewInStack == null) {
                    getBackStackEntry(R.id.orderOptionDialogFragment)?.also {

                        // Add this address as a bundle argument to the parent fragment.
                        updateStackEntry(it, true, address)

                        // Pop to appropriate fragment.
                        navController?.popBackStack(R.id.orderOptionDialogFragment, false)
                    }
                }
            }
            // From the location picker this always returns to saved addresses and passes no
            // address along.
            LocationPickerFragment::class.java.simpleName -> {
                navController?.popBackStack(R.id.savedAddressesDialogFragment, false)
            }
            CheckoutFragment::class.java.simpleName -> {
                // Checkout gets the address on its stack entry before the pop, because the pop
                // removes this dialog.
                updatePreviousStackEntry(true, address)
                navController?.popBackStack()
            }
        }
    }

}
