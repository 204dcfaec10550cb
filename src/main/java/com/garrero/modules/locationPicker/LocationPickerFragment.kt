/*
 * Shows a company's restaurant locations on a map and in a sliding list so the user can pick one.
 * The map shows either one marker per location or, for delivery-only companies, each location's
 * delivery zones as polygons and circles. Markers, zones and circles carry the location id as
 * their tag, which ties map taps to list items. The list is reordered around a selected restaurant
 * and, when a current or searched location is known, sorted by RestaurantUtils and framed on the
 * map next to that location. MapView creation waits for the entry animation, so every MapView
 * lifecycle call is gated by isMapViewReady. Picking a list item loads the restaurant's details
 * through the ViewModel, writes them into MemoryStorage and pops back.
 */
package com.garrero.modules.locationPicker

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrero.R
import com.garrero.databinding.FragmentLocationPickerBinding
import com.garrero.modules.locationPicker.restaurantInfo.RestaurantInfoFragment
import com.garrero.utils.analytics.Analytics
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.storage.MemoryStorage
import com.garrero.utils.ui.views.ModalUtils
import com.garrero.viewModels.LocationPickerViewModel
import com.zalrofen.models.Restaurant
import com.zalrofen.models.SearchLocation
import com.zalrofen.services.extensions.catchException
import com.zalrofen.services.extensions.convertMilesToMeters
import com.zalrofen.services.extensions.convertDpToPx
import com.zalrofen.services.extensions.getLatLngBounds
import com.zalrofen.services.extensions.indexOfFirstOrNull
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.adapters.NonPaginatedAdapterRecylerview
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.LocationProvider
import com.zalrofen.services.utils.MapMarkerFactory
import com.zalrofen.services.utils.RestaurantUtils
import com.zalrofen.services.utils.doAsync
import com.zalrofen.services.utils.uiThread
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import io.reactivex.disposables.CompositeDisposable
import okhttp3.internal.toHexString
import timber.log.Timber

class LocationPickerFragment : BaseFragment(), OnMapReadyCallback {

    private val binding by viewBinding(FragmentLocationPickerBinding::bind)
    /**
     * Scoped to this fragment's own ViewModelStore through ViewModelStoreProducer, so the
     * ViewModel lives and dies with this screen.
     */
    private val locationPickerViewModel by createViewModelLazy(
        LocationPickerViewModel::class,
        ViewModelStoreProducer { this })

    /**
     * Milliseconds to wait after onViewCreated before listeners, the list and the MapView are set
     * up.
     */
    private val animationDelay = 350.toLong()
    private val markerFactory = MapMarkerFactory()


    // == Data ==
    private var disposable = CompositeDisposable()
    /**
     * Markers added in marker mode, each tagged with its location id; the searched-location marker
     * is never stored here.
     */
    private val markersList = arrayListOf<Marker>()
    /**
     * Holds Polygon and Circle objects, which is why the element type is Any; filled on the UI
     * thread by generateDeliveryZoneList.
     */
    var deliveryZonesList = arrayListOf<Any>()
    /**
     * Becomes true only after MapView.onCreate has run in the delayed block; until then every
     * lifecycle forward to the MapView is skipped.
     */
    private var isMapViewReady = false


    // == RecyclerView ==
    private lateinit var adapter: NonPaginatedAdapterRecylerview<Restaurant>


    // == Map ==
    var builder: LatLngBounds.Builder? = null
    /**
     * Shared by generateDeliveryZoneList, which fills it with every zone point, and by both
     * zoom-out methods, which read it.
     */
    var map: GoogleMap? = null
    /**
     * The one marker currently drawn with the selected icon; showMarker resets it before
     * highlighting another.
     */
    private var selectedMarker: Marker? = null
    /**
     * Marker for a searched address, created once and then moved rather than re-added.
     */
    private var searchedLocationMarker: Marker? = null


    // == BaseFragment ==
    override var statusBarColor: Int? = 1
    override var screenName: String = "Location Picker"


    companion object {
        /**
         * The "modelKey" entry is read back by retrieveIsChoiceForced; when parentName is null no
         * parent entry is written.
         */
        fun getBundle(forcedChoice: Boolean = false, parentName: String? = null): Bundle {
            val bundle = bundleOf("modelKey" to forcedChoice)
            parentName?.let {
                bundle.putSerializable(parentNameKey, it)
            }

            return bundle
        }
    }

    // == LifeCycle ==
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_location_picker, container, false)
    }

    /**
     * Maps is initialized here, before the MapView or any map object is created later in the
     * delayed block.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MapsInitializer.initialize(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // First we need to setup/inflate our sliding bottom sheet
        setupSlidingLayout()

        // Now we setup our non-map view related elements
        setupView()
        setupViewModels()

        // Finally we delay everything after the animation completes
        handler.postDelayed({
            // Runs before getMapAsync, so the lateinit adapter exists by the time onMapReady's
            // listeners read adapter.list.
            setupInteractions()
            setupRestaurantLocations()

            catchException {
                // Reads the bundle that onSaveInstanceState stores under the same key; it is null
                // on first creation.
                val mapViewBundle = savedInstanceState?.getBundle("mapViewSaveState")

                binding.locationpickerMapview.onCreate(mapViewBundle)
                binding.locationpickerMapview.getMapAsync(this@LocationPickerFragment)
            }

            // Set even if the MapView setup above threw, since catchException swallows the
            // failure.
            isMapViewReady = true
        }, animationDelay)
    }

    override fun updateParentFragmentWithSuccess(vararg data: Any?) {
        // Collapses the panel and re-sorts the list with no restaurant pulled to the top.
        binding.locationpickerSlidingLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
        updateAndSortRestaurantList()
    }

    override fun onResume() {
        // Forwarding is skipped until the delayed MapView creation has run; onMapReady calls
        // onStart and onResume itself to catch up.
        if (isMapViewReady) catchException {
            binding.locationpickerMapview.onResume()
        }
        super.onResume()
    }

    override fun onStart() {
        if (isMapViewReady) catchException {
            binding.locationpickerMapview.onStart()
        }
        super.onStart()
    }

    override fun onStop() {
        if (isMapViewReady) catchException {
            binding.locationpickerMapview.onStop()
        }
        super.onStop()
    }

    override fun onPause() {
        if (isMapViewReady) catchException {
            binding.locationpickerMapview.onPause()
        }
        super.onPause()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // The MapView writes its state into a copy of the outgoing bundle, and the copy is nested
        // back under "mapViewSaveState" for onViewCreated.
        var mapViewBundle = Bundle(savedInstanceState)
        catchException {
            binding.locationpickerMapview.onSaveInstanceState(mapViewBundle)
        }

        savedInstanceState.putBundle("mapViewSaveState", mapViewBundle)

        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onLowMemory() {
        if (isMapViewReady) catchException {
            binding.locationpickerMapview.onLowMemory()
        }
        super.onLowMemory()
    }

    override fun onDestroyView() {
        // Clearing the flag first makes the MapView destroy run only once, because onDestroy
        // checks the same flag.
        if (isMapViewReady) {
            isMapViewReady = false
            catchException {
                binding.locationpickerMapview.onDestroy()
            }
        }
        super.onDestroyView()
    }

    /**
     * Cached marker icons and all map shapes are released here; the MapView itself is destroyed
     * below only if onDestroyView has not already done it.
     */
    override fun onDestroy() {
        // First we destroy our data
        disposable.clear()
        markerFactory.recycle()
        map?.clear()
        selectedMarker = null
        disposable.clear()

        super.onDestroy()

        if (isMapViewReady) {
            isMapViewReady = false
            catchException {
                binding.locationpickerMapview.onDestroy()
            }
        }
    }

    override fun onBackPressed() {
        // With a forced choice the back press is swallowed and a toast is shown instead.
        if (retrieveIsChoiceForced()) Toast.makeText(
            requireContext(),
            "You must select a location first.",
            Toast.LENGTH_SHORT)
                .show()
        else super.onBackPressed()
    }

    // == OnMapReadyCallback ==
    override fun onMapReady(googleMap: GoogleMap?) {
        // Starts at zoom 8 on the cached current location; without one the camera stays where it
        // is and only an error is logged.
        MemoryStorage.currentLocation?.latLng?.let {
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 8f))
        } ?: Timber.e("NO LOCATIONSSSS")

        if (googleMap != null) {
            map = googleMap

            // Delivery-only companies get zone shapes; every other company gets one marker per
            // location with a valid address.
            if (MemoryStorage.company?.isDeliveryOnly == true) {
                generateDeliveryZoneList()
            } else {
                generateMarkersList()
            }
            // Either coarse or fine permission is enough for the granted path.
            val coarseLocationGranted = context?.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            val fineLocationGranted = context?.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            if (coarseLocationGranted || fineLocationGranted) {
                proceedWithGrantedPermission()
            } else {
                proceedWithDeniedPermission()
            }

            map?.setOnMarkerClickListener {
                // Taps on the searched-location marker are ignored; other markers are highlighted
                // and their restaurant is moved to the top of the list.
                if (it != searchedLocationMarker) {
                    showMarker(it)

                    // The marker tag holds the location id, so the restaurant is looked up among
                    // the items the adapter currently shows.
                    adapter.list.firstOrNull { location ->
                        location.id == it.tag
                    }?.let { restaurantLocation ->
                        if (MemoryStorage.currentLocation == null && MemoryStorage.selectedSearchLocation == null) {
                            updateRestaurantListWithoutSort(restaurantLocation)
                        } else {
                            updateAndSortRestaurantList(restaurantLocation)
                        }
                    }
                }

                // Returning true consumes the tap, so the map skips its default marker handling.
                return@setOnMarkerClickListener true
            }

            // Circles and polygons are delivery zones tagged with a location id and follow the
            // same list logic as markers, without highlighting or moving the camera.
            map?.setOnCircleClickListener { circle ->

                adapter.list.firstOrNull { it.id == circle.tag }?.let { restaurantLocation ->
                    if (MemoryStorage.currentLocation == null && MemoryStorage.selectedSearchLocation == null) {
                        updateRestaurantListWithoutSort(restaurantLocation)
                    } else {
                        updateAndSortRestaurantList(restaurantLocation)
                    }
                }
            }

            map?.setOnPolygonClickListener { polygon ->
                adapter.list.firstOrNull { it.id == polygon.tag }?.let { restaurantLocation ->
                    if (MemoryStorage.currentLocation == null && MemoryStorage.selectedSearchLocation == null) {
                        updateRestaurantListWithoutSort(restaurantLocation)
                    } else {
                        updateAndSortRestaurantList(restaurantLocation)
                    }
                }
            }

            // A tap on empty map clears the selection: with no location the map zooms out to
            // everything and the list is reset unsorted, otherwise the list is re-sorted with
            // nothing pinned.
            map?.setOnMapClickListener {
                if (MemoryStorage.currentLocation == null && MemoryStorage.selectedSearchLocation == null) {
                    if (MemoryStorage.company?.isDeliveryOnly == true) {
                        zoomOutToIncludeAllZones()
                    } else {
                        zoomOutToIncludeAllMarkers()
                    }

                    updateRestaurantListWithoutSort()
                } else {
                    updateAndSortRestaurantList()
                }
            }

            // The lifecycle callbacks ran before the MapView existed, so start and resume are
            // replayed here by hand.
            catchException {
                binding.locationpickerMapview.onStart()
                binding.locationpickerMapview.onResume()
            }
        }
    }

    /**
     * Uses the cached current location when there is one; otherwise asks LocationProvider for one
     * fix and builds the list once it answers, whether or not a location came back.
     */
    private fun proceedWithGrantedPermission() {
        MemoryStorage.currentLocation?.let {
            // The location callback can arrive after the view is gone, so the list is built only
            // while the view is still attached.
            if (view?.isAttachedToWindow == true) {
                initiateListAndMarkersOrZones()
            }
        } ?: run {
            LocationProvider.requestSingleUpdate(requireContext()) { result, location ->
                if (result && location != null) {
                    MemoryStorage.currentLocation = SearchLocation(
                        isCurrentLocation = true,
                        latitude = location.latitude,
                        longitude = location.longitude)
                } else {
                    Timber.e("Could not get current location")
                }

                if (view?.isAttachedToWindow == true) {
                    initiateListAndMarkersOrZones()
                }
            }
        }
        // Turns on the map's own location layer but hides its button.
        requireActivity().runOnUiThread {
            map?.isMyLocationEnabled = true
            map?.uiSettings?.isMyLocationButtonEnabled = false
        }
    }

    private fun proceedWithDeniedPermission() {
        initiateListAndMarkersOrZones()
    }

    /**
     * The map zooms out to every marker or zone only when no current location, searched location
     * or selected restaurant is known.
     */
    private fun initiateListAndMarkersOrZones() {
        if (MemoryStorage.currentLocation == null &&
                MemoryStorage.selectedSearchLocation == null &&
                MemoryStorage.selectedRestaurant == null) {

            if (MemoryStorage.company?.isDeliveryOnly == true) {
                zoomOutToIncludeAllZones()
            } else {
                zoomOutToIncludeAllMarkers()
            }
        }
        // Only currentLocation decides between sorting and plain reordering here; in both cases
        // the previously selected restaurant is pinned to the top.
        requireActivity().runOnUiThread {
            if (MemoryStorage.currentLocation == null) {
                updateRestaurantListWithoutSort(MemoryStorage.selectedRestaurant)
            } else {
                updateAndSortRestaurantList(MemoryStorage.selectedRestaurant)
            }
        }
    }

    private fun retrieveIsChoiceForced(): Boolean {
        // Defaults to false when arguments or the key are missing.
        return arguments?.getBoolean("modelKey") ?: false
    }

    /**
     * Highlights marker: the previous selection gets the default icon and z-index 0 back, and this
     * one gets the selected icon with z-index 10 so it draws on top.
     */
    private fun showMarker(marker: Marker, moveMarker: Boolean = true) {
        // Callers that frame the camera themselves pass moveMarker = false to skip the zoom-15
        // animation.
        if (moveMarker) map?.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 15f))

        selectedMarker?.let {
            it.setIcon(markerFactory.getRoundMarker(requireContext(), R.drawable.v_marker_default))
            it.zIndex = 0f
        }

        marker.setIcon(markerFactory.getRoundMarker(requireContext(), R.drawable.v_marker_selected))

        marker.zIndex = 10f
        selectedMarker = marker
    }

    // == Setup ==
    private fun setupSlidingLayout() {
        binding.locationpickerSlidingLayout.run {
            // The collapsed panel takes 28% of the full display height; for example a 2000 px tall
            // display gives a 560 px panel.
            val heightPercent = 0.28
            val height = Resources.getSystem().displayMetrics.heightPixels

            panelHeight = (height * heightPercent).toInt()
        }
    }

    private fun setupView() {
        // For a forced choice the map view is hidden and the close button is disabled; otherwise
        // the close button is shown and enabled.
        if (retrieveIsChoiceForced()) {
            binding.locationpickerMapview.visibility = View.INVISIBLE
            binding.locationpickerClose.apply {
                isEnabled = false
            }
        } else {
            binding.locationpickerClose.apply {
                visibility = View.VISIBLE
                isEnabled = true
            }
        }
    }

    private fun setupViewModels() {
        // Observing on State Views
        locationPickerViewModel.locationPickerState.observe(viewLifecycleOwner, Observer {
            // Each branch is chosen by the numeric state the ViewModel posts after
            // getRestaurantDetail.
            when(it.state) {
                // State 1 shows the loading modal.
                1 -> {
                    ModalUtils.showLoadingModal(requireActivity())
                }
                // State 2 swaps in the loaded restaurant: the entry with the same id is removed
                // from the company's locations and the new one is appended to the end.
                2 -> {
                    ModalUtils.dismissLoadingModal()
                    Analytics.changeRestaurantLocation(it.restaurant)
                    MemoryStorage.company?.locations?.indexOfFirstOrNull { location ->
                        location.id == it.restaurant?.id
                    }?.let { indexOfLocation ->
                        MemoryStorage.company?.locations?.removeAt(indexOfLocation)
                    }
                    it.restaurant?.let {
                        MemoryStorage.company?.locations?.add(it)
                    }
                    MemoryStorage.selectedRestaurant = it.restaurant
                    navController?.popBackStack()
                }
                // State 0 logs the server's reason, but still stores the restaurant as selected
                // and closes the picker.
                0 -> {
                    ModalUtils.dismissLoadingModal()
                    Timber.e(it.serverResponse?.reason.orEmpty())
                    MemoryStorage.selectedRestaurant = it.restaurant
                    navController?.popBackStack()
                }
            }
        })
    }

    /**
     * Called from the delayed block, so close and search taps do nothing during the entry
     * animation.
     */
    private fun setupInteractions() {
        binding.locationpickerClose.setOnSafeClickListener {
            navController?.popBackStack()
        }

        binding.locationpickerSearch?.setOnSafeClickListener {
            navigate(R.id.locationSearchDialogFragment)
        }
    }

    private fun generateMarkersList() {
        MemoryStorage.company?.locations?.let { locations ->
            val validLocations = locations.filter { location -> location.address.isValidAddress() }
            // Clears every shape on the map, including the searched-location marker, and the
            // highlighted marker reference before rebuilding.
            map?.run {
                clear()
                selectedMarker = null
                markersList.clear()

                if (validLocations.isNotEmpty()) {
                    for (location in validLocations) {
                        if (location.address.isValidAddress()) {
                            val icon =
                                markerFactory.getRoundMarker(requireContext(), R.drawable.v_marker_default)
                            // The non-null assertion relies on isValidAddress having been checked
                            // for this location just above.
                            addMarker(MarkerOptions().position(location.address.latLng!!)
                                .icon(icon))?.let {
                                    it.tag = location.id
                                    it.zIndex = 0f
                                    markersList.add(it)
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * Zone options are built on a background thread, and each shape is added to the map in a
     * uiThread block, so deliveryZonesList fills in asynchronously.
     */
    private fun generateDeliveryZoneList() {
        doAsync {
            // A new builder is made on each call, so the bounds cover only the zones from this
            // pass.
            builder = LatLngBounds.Builder()
            deliveryZonesList.clear()

            MemoryStorage.company?.locations?.forEach { location ->
                location.deliveryZoneArray.forEach { deliveryZone ->
                    when (deliveryZone.type) {
                        "polygon" -> {
                            // Each point is a list read as latitude then longitude; a point
                            // missing either number is skipped, and the rest of the polygon is
                            // kept.
                            deliveryZone.points?.let { points ->
                                val polygonOptions = PolygonOptions()
                                    .fillColor(Color.parseColor("#${
                                        resources.getColor(R.color.BA4, null).toHexString()
                                                .replace("ff", "40")
                                    }"))
                                    .strokeColor(resources.getColor(R.color.BA6, null))
                                    .strokeWidth(2f)
                                    .clickable(true)

                                points.forEach {
                                    val latLng = LatLng(it.firstOrNull() ?: return@forEach, it.getOrNull(1) ?: return@forEach)
                                    polygonOptions.add(latLng)

                                    builder?.include(latLng)
                                }

                                uiThread {
                                    map?.addPolygon(polygonOptions)?.let { polygon ->
                                        polygon.tag = location.id
                                        deliveryZonesList.add(polygon)
                                    }
                                }
                            }
                        }
                        "radius" -> {
                            // The radius is in miles and is converted to meters for the circle; a
                            // location without coordinates makes return@forEach skip this zone.
                            deliveryZone.radius?.let {
                                val circleOptions = CircleOptions()
                                    .center(location.address.latLng ?: return@forEach)
                                    .radius(it.convertMilesToMeters())
                                    .fillColor(Color.parseColor("#${
                                        resources.getColor(R.color.BA4, null).toHexString()
                                                .replace("ff", "40")
                                    }"))
                                    .strokeColor(resources.getColor(R.color.BA6, null))
                                    .strokeWidth(2f)
                                    .clickable(true)

                                // Only the two corners of the circle's bounding box go into the
                                // shared builder, which is enough to frame the whole circle.
                                circleOptions.getLatLngBounds()?.let {
                                    builder?.include(it.northeast)
                                    builder?.include(it.southwest)
                                }

                                uiThread {
                                    map?.addCircle(circleOptions)?.let { circle ->
                                        circle.tag = location.id
                                        deliveryZonesList.add(circle)
                                    }
                                }
                            }
                        }
                        else -> { }
                    }
                }
            }
        }
    }

    // == RecyclerView ==
    private fun setupRestaurantLocations() {

        val adapterTouch = object : AdapterClickListener {
            // The primary tap loads the restaurant's details by id; the answer comes back through
            // the state observer in setupViewModels.
            override fun onClick(v: View, position: Int) {
                adapter.getItem(position)?.let { restaurantLocation ->
                    restaurantLocation.id?.let { id ->
                        locationPickerViewModel.getRestaurantDetail(id)
                    }
                }
            }

            // The secondary tap opens the restaurant's info screen without changing the selection.
            override fun onSecondaryClick(v: View, position: Int) {
                adapter.getItem(position)?.let { restaurantLocation ->
                    navigate(
                        R.id.restaurantInfoFragment,
                        RestaurantInfoFragment.getBundle(restaurantLocation)
                    )
                }
            }
        }

        // Assigned before the map is requested; the map listeners read adapter.list and would fail
        // on an uninitialized lateinit.
        adapter = NonPaginatedAdapterRecylerview(adapterTouch, RestaurantLocationAdapterDelegate())
        binding.locationpickerRecyclerview.run {
            adapter = this@LocationPickerFragment.adapter
            layoutManager = LinearLayoutManager(this@LocationPickerFragment.context, LinearLayoutManager.VERTICAL, false)

            // We add a preset divider item decoration
            val divider = DividerItemDecoration(this@LocationPickerFragment.context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(resources.getDrawable(R.drawable.s_divider_rectangle, null))

            addItemDecoration(divider)
        }
    }

    /**
     * Frames every stored marker; with an empty markersList nothing moves.
     */
    private fun zoomOutToIncludeAllMarkers() {
        doAsync {
            if (markersList.isNotEmpty()) {
                builder = LatLngBounds.Builder()

                markersList.forEach { marker ->
                    builder?.include(marker.position)
                }

                requireActivity().runOnUiThread {
                    catchException {
                        // The bounds are fitted into a box as wide as the map and a third of its
                        // height with 40 dp padding; for example a 1080 x 1800 px map fits into
                        // 1080 x 600 px.
                        map?.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                builder?.build(),
                                binding.locationpickerMapview.width,
                                (binding.locationpickerMapview.height / 3) ,
                                40f.convertDpToPx(requireContext()).toInt())
                        )
                    }
                }
            }
        }
    }

    /**
     * Reuses the builder that generateDeliveryZoneList filled and does nothing until at least one
     * zone has been added to the map.
     */
    private fun zoomOutToIncludeAllZones() {
        doAsync {
            if (deliveryZonesList.isNotEmpty()) {
                builder?.let { builder ->
                    requireActivity().runOnUiThread {
                        // Here the whole map size is used with 15 px padding.
                        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 15))
                    }
                }
            }
        }
    }

    /**
     * Reorders without sorting: for example locations [A, B, C] with C selected become [C, A, B];
     * with no selection the order is unchanged.
     */
    private fun updateRestaurantListWithoutSort(selectedRestaurant: Restaurant? = null) {
        val restaurantLocations = ArrayList(
            MemoryStorage.company?.locations ?: arrayListOf())
        selectedRestaurant?.let {
            // remove relies on Restaurant equality; a selected restaurant that is not in the list
            // is still inserted, which makes the list one longer.
            restaurantLocations.remove(it)
            restaurantLocations.add(0, it)
        }

        // validLocations is not used, but a null company or location list makes the method return
        // before any update.
        val validLocations = MemoryStorage.company?.locations?.filter { location ->
            location.address.isValidAddress()
        } ?: return

        // Only markers are highlighted here; in zone mode markersList is empty and nothing is
        // highlighted.
        adapter.updateList(restaurantLocations)
        selectedRestaurant?.let {
            markersList.firstOrNull { marker ->
                marker.tag == it.id
            }?.let { marker ->
                showMarker(marker)
            }
        }
        // The reordered list is written back to MemoryStorage, so the next call starts from this
        // order.
        MemoryStorage.company?.locations = restaurantLocations

        // The first update swaps the loading indicator for the list.
        if (binding.locationpickerRecyclerview.visibility != View.VISIBLE) {
            binding.locationpickerLoading.visibility = View.GONE
            binding.locationpickerRecyclerview.visibility = View.VISIBLE
        }
    }

    /**
     * The search field shows the searched location's first line, then the current location's, then
     * an empty string.
     */
    private fun updateAndSortRestaurantList(selectedRestaurant: Restaurant? = null) {
        // First we update our text based on location result
        binding.locationpickerSearch.text = MemoryStorage.selectedSearchLocation?.firstLine
                ?: MemoryStorage.currentLocation?.firstLine
                ?: ""

        // A null result from RestaurantUtils leaves both the list and the map unchanged.
        val restaurantLocations = RestaurantUtils.getSortedRestaurantLocations(
            MemoryStorage.company?.locations,
            MemoryStorage.selectedSearchLocation ?: MemoryStorage.currentLocation) ?: return
        // The pinned restaurant ends up at index 0, so it is the one framed on the map below.
        selectedRestaurant?.let {
            restaurantLocations.remove(it)
            restaurantLocations.add(0, it)
        }

        // This check comes after the text update and the sort, because both can run from callbacks
        // that arrive after the view is detached.
        if (view?.isAttachedToWindow != true) return

        adapter.updateList(restaurantLocations)
        // The sorted order is written back to MemoryStorage.
        MemoryStorage.company?.locations = restaurantLocations

        if (binding.locationpickerRecyclerview.visibility != View.VISIBLE) {
            binding.locationpickerLoading.visibility = View.GONE
            binding.locationpickerRecyclerview.visibility = View.VISIBLE
        }

        when {
            // A searched location takes priority over the current location when deciding which
            // point to frame next to the first restaurant.
            MemoryStorage.selectedSearchLocation != null -> {
                if (MemoryStorage.company?.isDeliveryOnly == true) {
                    restaurantLocations.firstOrNull()?.let {
                        showClosestZoneWithSearchedLocation(it)
                    }
                } else {
                    restaurantLocations.firstOrNull()?.let {
                        showClosestMarkerWithSearchedLocation(it)
                    }
                }
            }
            MemoryStorage.currentLocation != null -> {
                if (MemoryStorage.company?.isDeliveryOnly == true) {
                    restaurantLocations.firstOrNull()?.let {
                        showClosestZoneWithCurrentLocation(it)
                    }
                } else {
                    restaurantLocations.firstOrNull()?.let {
                        showClosestMarkerWithCurrentLocation(it)
                    }
                }
            }
        }
    }

    /**
     * Highlights the restaurant's marker without moving the camera, removes any searched-location
     * marker, and frames the current location together with the restaurant.
     */
    private fun showClosestMarkerWithCurrentLocation(restaurant: Restaurant) {
        // Nothing happens without a current location.
        val latLng = MemoryStorage.currentLocation?.latLng ?: return

        markersList.firstOrNull { marker ->
            marker.tag == restaurant.id
        }?.let {
            showMarker(it, moveMarker = false)
        }

        searchedLocationMarker?.remove()
        searchedLocationMarker = null

        val latLngBounds = LatLngBounds.Builder()
        latLngBounds.include(latLng)
        latLngBounds.include(restaurant.address.latLng)

        catchException {
            map?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngBounds.build(),
                    binding.locationpickerMapview.width,
                    (binding.locationpickerMapview.height / 3) ,
                    40f.convertDpToPx(requireContext()).toInt())
            )
        }
    }

    /**
     * Frames the current location together with the restaurant's first matching zone; if no zone
     * matches, the bounds hold the current location alone.
     */
    private fun showClosestZoneWithCurrentLocation(restaurant: Restaurant) {
        val latLng = MemoryStorage.currentLocation?.latLng ?: return

        val latLngBounds = LatLngBounds.Builder()
        latLngBounds.include(latLng)

        // The cast is needed because deliveryZonesList is typed Any; the tag comparison matches
        // the location id set when the zone was added.
        deliveryZonesList.firstOrNull {
            // We check for tag on these
            (it as? Polygon)?.tag == restaurant.id || (it as? Circle)?.tag == restaurant.id
        }?.let {
            if (it is Polygon) {
                it.points.forEach { point ->
                    latLngBounds.include(point)
                }
            } else if (it is Circle) {
                val bounds = it.getLatLngBounds()
                bounds?.let { circleBounds ->
                    latLngBounds.include(circleBounds.northeast)
                    latLngBounds.include(circleBounds.southwest)
                }
            }
        }

        val cameraUpdate = CameraUpdateFactory
                .newLatLngBounds(latLngBounds.build(), 15)
        map?.animateCamera(cameraUpdate)
    }

    /**
     * Frames the searched location together with the restaurant, showing a searched marker unless
     * the searched location is marked as the current location.
     */
    private fun showClosestMarkerWithSearchedLocation(restaurant: Restaurant) {
        val latLng = MemoryStorage.selectedSearchLocation?.latLng ?: return

        // Focus the restaurant we picked
        markersList.firstOrNull { marker ->
            marker.tag == restaurant.id
        }?.let {
            showMarker(it, moveMarker = false)
        }

        // Check if we're using current location, extra marker not needed
        if (MemoryStorage.selectedSearchLocation?.isCurrentLocation == true) {

            // We dispose the old marker if we were using a searched location before
            searchedLocationMarker?.remove()
            searchedLocationMarker = null
        } else {

            // First we check if we already have a searched marker
            if (searchedLocationMarker == null) {
                // We create the new searched marker
                val markerIcon = markerFactory.getRoundMarker(
                    requireContext(), R.drawable.v_marker_searched
                )
                // The tag is a fixed string rather than a location id, so no restaurant lookup by
                // tag can match this marker.
                map?.addMarker(MarkerOptions().position(latLng).icon(markerIcon))?.let {
                    it.tag = "searchedMarker"
                    it.zIndex = 10f
                    searchedLocationMarker = it
                }
            } else {
                // We have an available marker that we can recycle
                searchedLocationMarker?.position = latLng
            }
        }

        val latLngBounds = LatLngBounds.Builder()
        latLngBounds.include(latLng)
        latLngBounds.include(restaurant.address.latLng)

        catchException {
            map?.animateCamera(
                CameraUpdateFactory.newLatLngBounds(
                    latLngBounds.build(),
                    binding.locationpickerMapview.width,
                    (binding.locationpickerMapview.height / 3) ,
                    40f.convertDpToPx(requireContext()).toInt())
            )
        }
    }

    /**
     * Handles the searched marker the same way as showClosestMarkerWithSearchedLocation, then
     * frames the searched point with the restaurant's first matching zone at 15 px padding.
     */
    private fun showClosestZoneWithSearchedLocation(restaurant: Restaurant) {
        val latLng = MemoryStorage.selectedSearchLocation?.latLng ?: return

        // Check if we're using current location, extra marker not needed
        if (MemoryStorage.selectedSearchLocation?.isCurrentLocation == true) {

            // We dispose the old marker if we were using a searched location before
            searchedLocationMarker?.remove()
            searchedLocationMarker = null
        } else {

            // First we check if we already have a searched marker
            if (searchedLocationMarker == null) {
                // We create the new searched marker
                val markerIcon = markerFactory.getRoundMarker(
                    requireContext(), R.drawable.v_marker_searched
                )
                map?.addMarker(MarkerOptions().position(latLng).icon(markerIcon))?.let {
                    it.tag = "searchedMarker"
                    it.zIndex = 10f
                    searchedLocationMarker = it
                }
            } else {
                // We have an available marker that we can recycle
                searchedLocationMarker?.position = latLng
            }
        }

        val latLngBounds = LatLngBounds.Builder()
        latLngBounds.include(latLng)

        deliveryZonesList.firstOrNull {
            // We check for tag on these
            (it as? Polygon)?.tag == restaurant.id || (it as? Circle)?.tag == restaurant.id
        }?.let {
            if (it is Polygon) {
                it.points.forEach { point ->
                    latLngBounds.include(point)
                }
            } else if (it is Circle) {
                val bounds = it.getLatLngBounds()
                bounds?.let { circleBounds ->
                    latLngBounds.include(circleBounds.northeast)
                    latLngBounds.include(circleBounds.southwest)
                }
            }
        }

        val cameraUpdate = CameraUpdateFactory
                .newLatLngBounds(latLngBounds.build(), 15)
        map?.animateCamera(cameraUpdate)
    }
}
