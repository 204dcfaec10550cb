/*
 * Shows one restaurant's details: a map in a sliding-up panel, the name, the address and distance,
 * and a tabbed pager of hours. The restaurant travels as a Serializable in the fragment arguments
 * (packed by getBundle), and each step that needs it reads it again from there. onViewCreated
 * sizes the panel at once, then 240 ms later fills the text and hours, starts the MapView and
 * requests the map. isMapViewReady keeps lifecycle calls from reaching the MapView before that
 * point. onMapReady builds delivery-zone shapes or a single marker on a background thread, then
 * adds them and moves the camera on the UI thread.
 */
package com.garrero.modules.locationPicker.restaurantInfo

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.updatePadding
import com.garrero.R
import com.garrero.databinding.FragmentRestaurantInfoBinding
import com.garrero.databinding.ItemMapMarkerInfowindowBinding
import com.garrero.utils.navigation.BaseFragment
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Fulfilment
import com.zalrofen.models.Restaurant
import com.zalrofen.services.extensions.METERS_PER_MILE
import com.zalrofen.services.extensions.catchException
import com.zalrofen.services.extensions.convertMilesToMeters
import com.zalrofen.services.extensions.getLatLngBounds
import com.zalrofen.services.extensions.moveMapBy
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.storage.SpStorage
import com.zalrofen.services.ui.viewBinding.viewBinding
import com.zalrofen.services.utils.MapMarkerFactory
import com.zalrofen.services.utils.doAsync
import com.zalrofen.services.utils.uiThread
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.sothree.slidinguppanel.ScrollableViewHelper
import okhttp3.internal.toHexString

/**
 * Implementing OnMapReadyCallback lets getMapAsync(this) hand the map back to onMapReady.
 */
class RestaurantInfoFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * Stays false until the delayed block in onViewCreated has run, so the MapView gets no
     * onStart, onResume or similar call before its onCreate; it becomes true even if that setup
     * threw inside catchException.
     */
    private var isMapViewReady = false
    /**
     * Null until onMapReady receives a map; every use goes through ?., so calls made earlier do
     * nothing.
     */
    internal var map: GoogleMap? = null

    override var screenName: String = "Restaurant Detail"
    private var markerFactory = MapMarkerFactory()
    private val binding: FragmentRestaurantInfoBinding by viewBinding(FragmentRestaurantInfoBinding::bind)

    override var isFullScreen: Boolean = true

    override var statusBarColor: Int? = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_restaurant_info, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initializing Maps before any view exists lets the later descriptor and
        // CameraUpdateFactory calls work.
        MapsInitializer.initialize(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the int stored under "statusH" and uses it as the back control's top padding,
        // which keeps that control clear of the status bar in this full-screen layout; the other
        // three paddings are copied from the root view.
        val statusHeight = SpStorage.getIntKey(requireContext(), "statusH")
        binding.restaurantinfoBack.updatePadding(
            top = statusHeight,
            left = view.paddingLeft,
            right = view.paddingRight,
            bottom = view.paddingBottom
        )

        // A clickable root consumes taps on empty areas, so they do not fall through to views
        // behind this one.
        view.isClickable = true

        setupSlidingLayout()

        // Run the remaining setup shortly after the view has been created
        handler.postDelayed({
            // If the arguments hold no restaurant, the text and hours are skipped, but the back
            // button and map are still set up.
            retrieveRestaurant()?.also { restaurant ->
                updateRestaurantInfo(restaurant)
                updateRestaurantHours(restaurant)
            }
            setupInteractions()
            catchException {
                // Restores the map state that onSaveInstanceState nested under "mapViewSaveState";
                // on a first launch the bundle is null.
                binding.restaurantinfoMapview.onCreate(savedInstanceState?.getBundle("mapViewSaveState"))
                binding.restaurantinfoMapview.getMapAsync(this)
            }
            isMapViewReady = true
        }, 240)
    }

    override fun onResume() {
        // Each lifecycle override forwards to the MapView before calling super, and only once the
        // delayed setup has run.
        if (isMapViewReady) {
            catchException { binding.restaurantinfoMapview.onResume() }
        }
        super.onResume()
    }

    override fun onStart() {
        if (isMapViewReady) {
            catchException { binding.restaurantinfoMapview.onStart() }
        }
        super.onStart()
    }

    override fun onStop() {
        if (isMapViewReady) {
            catchException { binding.restaurantinfoMapview.onStop() }
        }
        super.onStop()
    }

    override fun onPause() {
        if (isMapViewReady) {
            catchException { binding.restaurantinfoMapview.onPause() }
        }
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The MapView writes into its own bundle, which starts as a copy of outState, and that
        // bundle is then nested under one key. This call is not gated by isMapViewReady;
        // catchException absorbs any failure.
        val mapViewSaveState = Bundle(outState)
        catchException { binding.restaurantinfoMapview.onSaveInstanceState(mapViewSaveState) }
        outState.putBundle("mapViewSaveState", mapViewSaveState)
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        if (isMapViewReady) {
            catchException { binding.restaurantinfoMapview.onLowMemory() }
        }
        super.onLowMemory()
    }

    override fun onDestroyView() {
        // The MapView belongs to the view hierarchy, so it is destroyed here, with the view,
        // rather than in onDestroy.
        if (isMapViewReady) {
            catchException { binding.restaurantinfoMapview.onDestroy() }
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The map reference outlives the view, so it is cleared here, together with the marker
        // factory's resources.
        markerFactory.recycle()
        map?.clear()
        super.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap != null) {
            map = googleMap
            val isCoarseLocationGranted =
                context?.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            val isFineLocationGranted =
                context?.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            // The my-location layer turns on if either location permission is held, but its
            // built-in button stays hidden.
            if (isCoarseLocationGranted || isFineLocationGranted) {
                map?.isMyLocationEnabled = true
                map?.uiSettings?.isMyLocationButtonEnabled = false
            }
        }

        // Build the delivery zones or the restaurant marker off the main thread
        doAsync {
            retrieveRestaurant()?.also { restaurant ->
                if (MemoryStorage.company?.isDeliveryOnly == true) {
                    // counter tracks how many points went into builder, because
                    // LatLngBounds.Builder.build throws when nothing was included.
                    var counter = 0
                    val builder = LatLngBounds.Builder()
                    // Only zone types "polygon" and "radius" draw anything; other types are
                    // skipped. Both fills take the BA4 colour as ARGB hex and swap "ff" for "40",
                    // so an opaque 0xFF3366CC becomes "#403366cc", about 25% alpha.
                    restaurant.deliveryZoneArray.forEach {
                        when (it.type) {
                            "polygon" -> it.points?.also { coordinates ->
                                val polygonOptions = PolygonOptions()
                                    .fillColor(
                                        Color.parseColor(
                                            "#" + resources.getColor(R.color.BA4, null)
                                                .toHexString().replace("ff", "40")
                                        )
                                    )
                                    .strokeColor(resources.getColor(R.color.BA6, null))
                                    .strokeWidth(2f)
                                // Each coordinate is a list holding latitude at index 0 and
                                // longitude at index 1, so [51.5, -0.12] gives LatLng(51.5,
                                // -0.12); a list missing either value is skipped.
                                coordinates.forEach { coordinate ->
                                    coordinate.firstOrNull()?.also { lat ->
                                        coordinate.getOrNull(1)?.also { lng ->
                                            val latLng = LatLng(lat, lng)
                                            polygonOptions.add(latLng)
                                            builder.include(latLng)
                                            counter++
                                        }
                                    }
                                }
                                // Map objects must be added on the main thread, so the polygon is
                                // posted only after all of its points are collected.
                                uiThread { map?.addPolygon(polygonOptions) }
                            }
                            "radius" -> it.radius?.also { radius ->
                                restaurant.address.latLng?.also { latLng ->
                                    val circleOptions = CircleOptions()
                                        .center(latLng)
                                        .radius(radius.convertMilesToMeters())
                                        .fillColor(
                                            Color.parseColor(
                                                "#" + resources.getColor(R.color.BA4, null)
                                                    .toHexString().replace("ff", "40")
                                            )
                                        )
                                        .strokeColor(resources.getColor(R.color.BA6, null))
                                        .strokeWidth(2f)
                                    // A circle adds the two corners of its bounding box, so
                                    // counter goes up by two. Its radius is taken as miles and
                                    // converted to meters first.
                                    circleOptions.getLatLngBounds()?.also { bounds ->
                                        builder.include(bounds.northeast)
                                        builder.include(bounds.southwest)
                                        counter++
                                        counter++
                                    }
                                    uiThread { map?.addCircle(circleOptions) }
                                }
                            }
                        }
                    }
                    uiThread {
                        // With points present, the camera fits them all with 15 px padding;
                        // otherwise it centres on the restaurant at zoom 15. If the address has no
                        // coordinates, the camera stays where it is.
                        if (counter > 0) {
                            map?.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(
                                    builder.build(),
                                    15
                                )
                            )
                        } else {
                            restaurant.address.latLng?.also {
                                map?.moveCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        it,
                                        15f
                                    )
                                )
                            }
                        }
                        // The MapView is resumed again once the shapes and camera are in place.
                        catchException { binding.restaurantinfoMapview.onResume() }
                    }
                } else if (restaurant.address.isValidAddress) {
                    // The marker bitmap is built on the background thread; only the map calls are
                    // posted to the UI thread.
                    val markerIcon =
                        markerFactory.getRoundMarker(requireContext(), R.drawable.v_marker_default)
                    uiThread {
                        // getInfoWindow returns a complete view, so it replaces the whole default
                        // window frame and getInfoContents is never needed; it returns null.
                        map?.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                            override fun getInfoWindow(marker: Marker?): View {
                                val itemView: ItemMapMarkerInfowindowBinding? =
                                    ItemMapMarkerInfowindowBinding.inflate(layoutInflater)
                                itemView?.immiwText?.text = marker?.title ?: ""

                                // The inflated binding is non-null, so the !! here does not fail.
                                return itemView?.root!!
                            }

                            override fun getInfoContents(marker: Marker?): View? {
                                return null
                            }
                        })
                        // An anchor of (0.5, -0.25) centres the info window horizontally and lifts
                        // it a quarter of the icon's height above the icon's top edge.
                        val markerResult = map?.addMarker(
                            MarkerOptions()
                                .position(restaurant.address.latLng!!)
                                .icon(markerIcon)
                                .infoWindowAnchor(
                                    0.5f,
                                    -0.25f
                                )
                        )
                        markerResult?.also { result ->
                            result.title = getString(R.string.app_name)
                            result.showInfoWindow()

                            // Center the camera on the marker
                            map?.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                    result.position,
                                    15f
                                )
                            )

                            // After centring, the view is shifted again by moveMapBy relative to
                            // the marker's position.
                            map?.moveMapBy(requireContext(), result.position)
                            catchException { binding.restaurantinfoMapview.onResume() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the arguments are missing, have no entry under restaurantKey, or hold some
     * other type.
     */
    private fun retrieveRestaurant() = arguments?.getSerializable(restaurantKey) as? Restaurant

    private fun setupSlidingLayout() {
        // Sizes come from the whole display's height. On a 2000 px screen, the collapsed panel is
        // 740 px and the drag view is 1200 px.
        binding.restaurantinfoSlidingpanel.panelHeight =
            (Resources.getSystem().displayMetrics.heightPixels * 0.37).toInt()
        binding.restaurantinfoDragview.layoutParams.height =
            (Resources.getSystem().displayMetrics.heightPixels * 0.6).toInt()
        // A plain ScrollableViewHelper subclass supplies the panel's default scroll handling for
        // its child views.
        binding.restaurantinfoSlidingpanel.setScrollableViewHelper(object : ScrollableViewHelper() {})
    }

    private fun setupInteractions() {
        // Back pops the navigation stack; if navController is null, nothing happens.
        binding.restaurantinfoBack.setOnSafeClickListener { navController?.popBackStack() }
    }

    private fun updateRestaurantInfo(restaurant: Restaurant) {
        binding.restaurantinfoTitle.text = restaurant.localeName
        // Delivery-only companies hide the address and distance, because there is no store to
        // visit.
        if (MemoryStorage.company?.isDeliveryOnly == true) {
            binding.restaurantinfoBody.visibility = View.GONE
            binding.restaurantinfoDistance.visibility = View.GONE
        } else {
            binding.restaurantinfoBody.visibility = View.VISIBLE
            binding.restaurantinfoDistance.visibility = View.VISIBLE
            binding.restaurantinfoBody.text = restaurant.address.restaurantDetailAddress


            doAsync {
                // With no known current location, the distance text is never set.
                MemoryStorage.currentLocation?.also { address ->
                    val currentLocation = Location("Current Location")
                    address.latLng?.also {
                        currentLocation.latitude = it.latitude
                        currentLocation.longitude = it.longitude
                    }
                    // Views may only be touched on the main thread, so the distance is computed
                    // and shown inside runOnUiThread.
                    requireActivity().runOnUiThread {
                        restaurant.address.latLng?.also { restaurantLatLng ->
                            val restaurantLocation = Location("Restaurant Location")
                            restaurantLocation.latitude = restaurantLatLng.latitude
                            restaurantLocation.longitude = restaurantLatLng.longitude
                            // Meters to miles
                            val miles = currentLocation.distanceTo(restaurantLocation) / METERS_PER_MILE
                            binding.restaurantinfoDistance.text = String.format("%.1f mi", miles)
                        }
                    }
                }
            }
        }
    }

    private fun updateRestaurantHours(restaurant: Restaurant) {
        setupViewPager(restaurant.fulfillment)
    }

    private fun setupViewPager(fulfilment: Fulfilment?) {
        // Each LinearLayout child of the tab layout gets a 1×1 px divider between tabs, inset by
        // 10 px.
        binding.restaurantinfoTablayout.children.forEach { child ->
            if (child is LinearLayout) {
                child.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                val drawable = GradientDrawable()
                drawable.setColor(resources.getColor(R.color.divider_color_2, null))
                drawable.setSize(1, 1)
                child.dividerPadding = 10
                child.dividerDrawable = drawable
            }
        }
        doAsync {
            // The hop through doAsync to uiThread only delays the adapter setup; all the work
            // still happens on the main thread, where setupWithViewPager builds the tabs from the
            // adapter's pages.
            uiThread {
                binding.restaurantinfoViewpager.adapter =
                    RestaurantHoursPagerAdapter(childFragmentManager, fulfilment)
                binding.restaurantinfoTablayout.setupWithViewPager(binding.restaurantinfoViewpager)
            }
        }
    }

    companion object {

        const val restaurantKey = "restaurantKey"

        /**
         * Packs the restaurant under restaurantKey, which is the key retrieveRestaurant reads it
         * back from with getSerializable.
         */
        fun getBundle(restaurant: Restaurant): Bundle {
            return bundleOf(
                restaurantKey to restaurant
            )
        }
    }
}
