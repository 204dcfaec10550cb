/*
 * Bridges MemoryStorage's reactive streams into LiveData fields for observers. Each initiate
 * method subscribes to one MemoryStorage observable on the io scheduler and forwards each emission
 * into its matching field with postValue, which can be called off the main thread. All
 * subscriptions share one CompositeDisposable, which onCleared disposes. Calling an initiate
 * method twice adds a second subscription to the same stream.
 */
package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Optional
import com.zalrofen.models.Restaurant
import com.zalrofen.models.User
import com.zalrofen.services.api.MutableLiveDataNullable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class MemoryStorageViewModel : ViewModel() {
    var userStorage = MutableLiveDataNullable<Optional<User>>()
    var shoppingCartsChangeStorage = MutableLiveData<Boolean>()
    var restaurantStorage = MutableLiveData<Restaurant>()
    var menuChangedObservable = MutableLiveData<Boolean>()
    var recentOrderIdObservable = MutableLiveData<String>()
    var disposable = CompositeDisposable()

    fun initiateMemoryStorageUserObservable() {
        disposable.add(
            MemoryStorage.getUserObservable().subscribeOn(Schedulers.io())
                .subscribe {
                    userStorage.postValue(it)
                }
        )
    }

    fun initiateShoppingCartMemoryStorageObservable() {
        disposable.add(
            MemoryStorage.getShoppingCartChangeObservable().subscribeOn(Schedulers.io())
                .subscribe {
                    shoppingCartsChangeStorage.postValue(it)
                }
        )
    }

    fun initiateRestaurantMemoryStorageObservable() {
        disposable.add(
            MemoryStorage.getSelectedRestaurantObservable().subscribeOn(Schedulers.io())
                .subscribe {
                    restaurantStorage.postValue(it)
                }
        )
    }

    fun initiateMenuObservable() {
        disposable.add(
            MemoryStorage.getMenuChangedObservable().subscribeOn(Schedulers.io())
                .subscribe {
                    menuChangedObservable.postValue(it)
                }
        )
    }

    fun initiateRecentOrderIdObservable() {
        disposable.add(
            MemoryStorage.getRecentOrderIdObservable().subscribeOn(Schedulers.io())
                .subscribe {
                    // Only the data property of each emission is posted, not the emission itself.
                    recentOrderIdObservable.postValue(it.data)
                }
        )
    }

    override fun onCleared() {
        // Disposing ends every subscription the initiate methods added, and a disposed
        // CompositeDisposable disposes anything added later, so initiate calls after onCleared
        // have no effect.
        disposable.dispose()
        disposable.clear()
        Timber.e("Cleared")
        super.onCleared()
    }
}
