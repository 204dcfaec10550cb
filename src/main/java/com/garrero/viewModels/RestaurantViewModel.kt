/*
 * Loads a restaurant's menu in the background and publishes the result through two LiveData. On
 * success, menu gets the body; in every case, serverResponse reports success or failure with type
 * 4 and, when there is a response, the HTTP code. Requests are held in one CompositeDisposable,
 * which is disposed when the view model is cleared.
 */
package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrero.utils.api.API
import com.garrero.utils.api.useCases.restaurant.GetRestaurantMenu
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.ServerResponse
import com.zalrofen.services.api.MutableLiveDataNullable
import com.zalrofen.services.extensions.getErrors
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class RestaurantViewModel : ViewModel() {

    var menu: MutableLiveData<RestaurantMenu> = MutableLiveData()
    /**
     * Type 4 for the menu.
     */
    var serverResponse: MutableLiveDataNullable<ServerResponse> = MutableLiveDataNullable()
    var disposable = CompositeDisposable()

    fun getMenu(restaurantId: String, menuTime: String) {
        disposable.add(GetRestaurantMenu.execute(restaurantId, menuTime)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread())
            .subscribe({ response ->
                val body = response.body()
                // A success status with no body counts as a failure.
                if (response.isSuccessful && body != null) {
                    // Uses postValue because the subscriber runs on a new thread, not the main
                    // one.
                    menu.postValue(body)
                    serverResponse.postValue(ServerResponse(true, "", 4, response.code()))
                } else {
                    // Uses the first error message from the error body, or an empty string when
                    // there is none.
                    serverResponse.postValue(ServerResponse(false, response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", 4, response.code()))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(false, throwable.message.toString(), 4))
                Timber.e(throwable)
            }))
    }

    override fun onCleared() {
        disposable.dispose()
        disposable.clear()
        super.onCleared()
    }
}
