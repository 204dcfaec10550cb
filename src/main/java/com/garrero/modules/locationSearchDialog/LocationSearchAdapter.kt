/*
 * Shows the rows of a location search dialog and reports clicks by position. Three setters each
 * replace one source (current location, Places predictions or saved addresses) and call refresh.
 * Refresh rebuilds resultList from all three in a fixed order and redraws every row. The view
 * holder picks icon and text by the row object's type. Because clicks carry only an index, the
 * listener must look the row up in resultList.
 */
package com.garrero.modules.locationSearchDialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrero.R
import com.garrero.databinding.ItemLocationSearchBinding
import com.zalrofen.models.Address
import com.zalrofen.models.SearchLocation
import com.zalrofen.services.extensions.setOnSafeClickListener
import com.zalrofen.services.ui.listeners.AdapterClickListener
import com.google.android.libraries.places.api.model.AutocompletePrediction

/**
 * The rows of the location search: the current location (once known), then the Places
 * predictions of the typed text, then the saved addresses. A click reports the row's index in
 * resultList.
 */
class LocationSearchAdapter(
    private val context: Context,
    private val clickListener: AdapterClickListener
) : RecyclerView.Adapter<LocationSearchAdapter.LocationSearchViewHolder>() {

    /**
     * Null until the location is known; then it becomes the first row.
     */
    private var currentLocation: SearchLocation? = null
    private var predictions: List<AutocompletePrediction> = emptyList()
    private var savedLocations: List<Address> = emptyList()

    /** What each row shows, in order: SearchLocation, AutocompletePrediction or Address. */
    var resultList: List<Any> = emptyList()
        private set

    fun updateList(list: List<AutocompletePrediction>) {
        predictions = list
        refresh()
    }

    /**
     * A null list clears the saved addresses.
     */
    fun setSavedLocations(addresses: List<Address>?) {
        savedLocations = addresses.orEmpty()
        refresh()
    }

    fun setCurrentLocation(location: SearchLocation) {
        currentLocation = location
        refresh()
    }

    private fun refresh() {
        // With a current location, two predictions and one saved address, resultList has 4 rows:
        // index 0 is the location, 1–2 are predictions and 3 is the address.
        resultList = listOfNotNull(currentLocation) + predictions + savedLocations
        // The whole list is redrawn on any change, since any source can shift the positions of the
        // rows after it.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = resultList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationSearchViewHolder =
        LocationSearchViewHolder(ItemLocationSearchBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: LocationSearchViewHolder, position: Int) {
        holder.bind(resultList[position])
    }

    inner class LocationSearchViewHolder(private val binding: ItemLocationSearchBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The row type is chosen at bind time from the object's class; an object of any other type
         * leaves the views as the recycled holder last set them.
         */
        fun bind(item: Any) {
            with(binding) {
                when (item) {
                    is SearchLocation -> {
                        ilsIcon.setImageResource(R.drawable.v_current_location)
                        ilsTitle.text = context.getString(R.string.locations_current_location)
                        ilsSubtitle.text = item.firstLine
                    }
                    is AutocompletePrediction -> {
                        ilsIcon.setImageResource(R.drawable.v_marker_default)
                        // A null style passed to the prediction texts means no highlighting of the
                        // matched characters.
                        ilsTitle.text = item.getPrimaryText(null)
                        ilsSubtitle.text = item.getSecondaryText(null)
                    }
                    is Address -> {
                        ilsIcon.setImageResource(R.drawable.v_saved_address)
                        ilsTitle.text = item.deliveryLine1
                        ilsSubtitle.text = item.deliveryLine2
                    }
                }
                // The position is read at click time, so it indexes the current resultList.
                root.setOnSafeClickListener { clickListener.onClick(it, bindingAdapterPosition) }
            }
        }
    }
}
