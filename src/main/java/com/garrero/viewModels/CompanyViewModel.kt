package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.utils.api.useCases.company.GetCompany
import com.zalrofen.models.Company
import com.zalrofen.models.ServerResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Kotlin file viewModel is responsible for preparing and managing the data for an Activity or a Fragment. It also handles the communication of the Activity / Fragment with the rest of the product.
 */
open class CompanyViewModel : ViewModel() {

    var company = MutableLiveData<Company>()
    var disposable = CompositeDisposable()

    var serverResponse = MutableLiveData<ServerResponse>()

    /**
     * Function to fetch company.
     */
    fun getCompany() {
        // The company id comes from a string resource, not from stored data. postValue is needed
        // because results arrive on a background thread.
        disposable.add(GetCompany.execute(MyApplication.appContext.getString(R.string.company_id)).subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread()).subscribe(
                { response ->
                    if (response.isSuccessful) {
                        company.postValue(response.body())
                        // On success the ServerResponse carries an empty message and the HTTP
                        // code; the third value is always 2 in this class.
                        serverResponse.postValue(ServerResponse(true, "", 2, response.code()))
                    } else {
                        // The message holds the server's error text.
                        serverResponse.postValue(ServerResponse(false, "Failed Because ${response.errorBody()?.string()}", 2, response.code()))
                        Timber.e("${response.errorBody()}")
                    }
                },
                { error ->
                    serverResponse.postValue(ServerResponse(false, error.message.toString(), 2))
                    Timber.e(error)
                }))
    }


    override fun onCleared() {
        // Once disposed, the composite disposes anything added later, so this view model cannot
        // fetch again after clearing.
        disposable.dispose()
        disposable.clear()

        super.onCleared()
    }
}
