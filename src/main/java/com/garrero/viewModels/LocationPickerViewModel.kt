/*
 * Loads one restaurant's details and publishes its progress as LocationPickerVMData through
 * read-only LiveData. State 1 is posted when a request starts, and state 2 carries the fetched
 * restaurant. On an HTTP failure or a thrown error, state 0 carries the matching restaurant from
 * MemoryStorage.
 */
package com.garrero.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrero.utils.api.useCases.restaurant.GetRestaurantDetail
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.ServerResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LocationPickerViewModel: ViewModel() {

    private val mutableLocationPickerState = MutableLiveData<LocationPickerVMData>()

    val locationPickerState: LiveData<LocationPickerVMData>
        get() = mutableLocationPickerState

    var disposable = CompositeDisposable()


    /**
     * Function to fetch restaurant from restaurant ID.
     */
    fun getRestaurantDetail(restaurantId: String) {
        // 1 = loading
        mutableLocationPickerState.postValue(LocationPickerVMData(1))

        // The call runs on the io scheduler and is handled on a new thread, so results are
        // published with postValue.
        disposable.add(GetRestaurantDetail.execute(restaurantId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .subscribe({
                if (it.isSuccessful) {
                    // 2 = success
                    mutableLocationPickerState.postValue(LocationPickerVMData(2, it.body()))
                } else {
                    onGetRestaurantDetailError(restaurantId)
                }
            }, {
                onGetRestaurantDetailError(restaurantId)
            }))
    }

    /**
     * Function to return local restaurant if GetRestaurantDetail is unsuccessful.
     */
    private fun onGetRestaurantDetailError(restaurantId: String) {
        val serverResponse = ServerResponse(false, "Unable to retrieve restaurant details, falling back to local value")
        // If no company is stored, or no location matches, the restaurant is null and only the
        // error response is sent.
        val localRestaurant = MemoryStorage.getCompany()?.locations?.firstOrNull { it.id == restaurantId }

        // 0 = error
        mutableLocationPickerState.postValue(LocationPickerVMData(0, localRestaurant, serverResponse))
    }


    override fun onCleared() {
        disposable.dispose()
        disposable.clear()
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one
        // replaces it.
        disposable = CompositeDisposable()

        Timber.e("Cleared")

        super.onCleared()
    }
}
