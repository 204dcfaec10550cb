/*
 * Handles push messages and device-token updates for the UI. After
 * initiatePushNotificationObservable subscribes, each RemoteMessage from MemoryStorage's shared
 * stream is posted to pushNotification. updateDeviceToken sends a token to the server and only
 * logs the result. Both subscriptions live in one CompositeDisposable, which resetDisposable
 * replaces and onCleared disposes.
 */
package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrero.utils.api.useCases.customer.UpdateDeviceToken
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.DeviceToken
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PushNotificationViewModel: ViewModel() {

    var pushNotification:MutableLiveData<RemoteMessage> = MutableLiveData()

    var disposable = CompositeDisposable()

    /**
     * No error handler is passed, so an error from the stream goes to RxJava's global error
     * handler.
     */
    fun initiatePushNotificationObservable() {
        disposable.add(
            MemoryStorage.pushNotificationObservable
                .subscribeOn(Schedulers.newThread())
                .subscribe {
                    pushNotification.postValue(it)
                }
        )
    }

    /**
     * The outcome is only logged and nothing is posted for the UI to observe.
     */
    fun updateDeviceToken(deviceToken: DeviceToken) {
        disposable.add(
            UpdateDeviceToken.execute(deviceToken)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ response ->
                    Timber.e("Updating Device token was successful? : ${response.isSuccessful }  - reason = ${response.errorBody()}")
                }, {
                    Timber.e(it)
                })
        )
    }

    fun resetDisposable() {
        disposable.dispose()
        disposable.clear()
        disposable = CompositeDisposable()
    }

    override fun onCleared() {
        disposable.dispose()
        disposable.clear()
        Timber.e("Cleared")
        super.onCleared()
    }
}
