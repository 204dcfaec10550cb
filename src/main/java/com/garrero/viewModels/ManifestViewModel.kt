package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrero.utils.api.useCases.manifest.GetManifest
import com.zalrofen.models.ManifestInfo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Kotlin file view model is responsible for preparing and managing the data for an Activity or a Fragment. It also handles the communication of the Activity / Fragment with the rest of the product.
 */
open class ManifestViewModel : ViewModel() {

    private val disposable = CompositeDisposable()

    val manifest = MutableLiveData<ManifestInfo?>()

    /**
     * Function to fetch manifest.
     */
    fun getManifest() {
        // retry(1) resubscribes once on error, so the request is made at most twice before the
        // error handler runs.
        disposable.add(
                GetManifest.execute()
                        .retry(1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread())
                        .subscribe({
                            if (it.isSuccessful) {
                                // A null body on success is posted as null, the same value
                                // observers get on failure.
                                manifest.postValue(it.body())
                            } else {
                                // This logs the error body object's toString, not its contents.
                                Timber.e(it.errorBody().toString())
                                // Null tells observers the manifest could not be loaded.
                                manifest.postValue(null)
                            }
                        }, {
                            Timber.e(it)
                            manifest.postValue(null)
                        })
        )
    }

    override fun onCleared() {
        // The composite is final, so after dispose() no further fetch in this view model can take
        // effect.
        disposable.dispose()
        disposable.clear()

        super.onCleared()
    }
}
