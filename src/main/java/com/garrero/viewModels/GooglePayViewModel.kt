package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalrofen.models.GooglePayData
import com.zalrofen.services.utils.GooglePayUtil
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Kotlin file viewModel is responsible for preparing and managing the data for an Activity or a Fragment. It also handles the communication of the Activity / Fragment with the rest of the product.
 */
open class GooglePayViewModel: ViewModel() {

    var isGooglePayAvailable = MutableLiveData<Boolean>()
    var googlePayData = MutableLiveData<GooglePayData>()

    var disposable = CompositeDisposable()


    /**
     * Function to setupGooglePaymentObservers.
     */
    fun setupGooglePaymentObservers(googlePayUtils: GooglePayUtil) {
        // Both subscriptions run on whatever thread the observables emit on, hence postValue.
        disposable.add(googlePayUtils.googlePayAvailabilityObserver.subscribe {
            isGooglePayAvailable.postValue(it)
        })

        disposable.add(googlePayUtils.googleDataObserver.subscribe {
            // The data is posted even when an error is present, so observers may receive null or
            // stale data alongside a logged error.
            googlePayData.postValue(it.data)

            it.error?.let { e -> Timber.e(e) }
        })
    }


    override fun onCleared() {
        // After dispose() the composite rejects new work; setupGooglePaymentObservers must not be
        // called after clearing.
        disposable.dispose()
        disposable.clear()

        super.onCleared()
    }
}
