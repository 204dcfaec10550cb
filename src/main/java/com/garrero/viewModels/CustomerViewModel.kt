/*
 * Runs the customer account operations against the server and publishes their outcomes as live
 * data for the UI to observe. Each method subscribes to a use case's Rx stream on the IO scheduler
 * and handles the result on a fresh thread, so every update uses postValue rather than setValue.
 * Response bodies go to user, card or address, and every operation except logout also posts a
 * ServerResponse whose integer type tells observers which operation just finished. All
 * subscriptions are collected in one CompositeDisposable, which onCleared disposes so no late
 * callback posts into a dead ViewModel.
 */
package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garrero.utils.api.API
import com.garrero.utils.api.useCases.customer.AddCreditCard
import com.garrero.utils.api.useCases.customer.AddDeliveryAddress
import com.garrero.utils.api.useCases.customer.ChangePassword
import com.garrero.utils.api.useCases.customer.GetMyProfile
import com.garrero.utils.api.useCases.customer.Login
import com.garrero.utils.api.useCases.customer.LoginWithSession
import com.garrero.utils.api.useCases.customer.Logout
import com.garrero.utils.api.useCases.customer.RemoveCreditCard
import com.garrero.utils.api.useCases.customer.RemoveDeliveryAddress
import com.garrero.utils.api.useCases.customer.ResetPassword
import com.garrero.utils.api.useCases.customer.Signup
import com.garrero.utils.api.useCases.customer.UpdateDeliveryAddress
import com.garrero.utils.api.useCases.customer.UpdateNotification
import com.garrero.utils.api.useCases.customer.UpdateProfile
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Address
import com.zalrofen.models.Authentication
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.ServerResponse
import com.zalrofen.models.User
import com.zalrofen.services.api.MutableLiveDataNullable
import com.zalrofen.services.extensions.getErrors

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Every method follows the same pattern: HTTP success, HTTP error (parsed error body) and
 * transport failure (throwable) each post exactly one ServerResponse. The only exception is
 * logout, which posts nothing.
 */
class CustomerViewModel : ViewModel() {

    /**
     * Receives the User body from login, session login, password change, signup, profile fetch,
     * notification update and profile update. The nullable live data type lets a successful
     * response with an empty body be posted as null.
     */
    var user: MutableLiveDataNullable<User> = MutableLiveDataNullable()
    /**
     * Set only by addCreditCard; removeCreditCard leaves the last added card here.
     */
    var card: MutableLiveData<PaymentMethod> = MutableLiveData()
    /**
     * Set by addDeliveryAddress and updateDeliveryAddress; removeDeliveryAddress does not clear
     * it.
     */
    var address: MutableLiveData<Address> = MutableLiveData()
    /**
     * Shared by all operations, so a later call overwrites an earlier result and observers must
     * check type. Types are 1 for login, session login and password change; 7 reset; 8 signup; 9
     * profile update; 10 notification update; 11 profile fetch; 12 card add or remove; 13 address
     * add, update or remove.
     */
    var serverResponse: MutableLiveDataNullable<ServerResponse> = MutableLiveDataNullable()
    /**
     * Holds every subscription made here so that onCleared can cancel them all in one call.
     */
    var disposable = CompositeDisposable()

    fun login(authentication: Authentication) {
        // Because of observeOn(newThread) the callbacks run off the main thread, which is why the
        // live data is written with postValue.
        disposable.add(Login.execute(authentication).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    // The user value is posted before the ServerResponse. An observer reacting to
                    // the type-1 success can therefore expect the user update to have been posted
                    // already.
                    user.postValue(response.body())
                    // The positional arguments are success, message, type and HTTP code. A
                    // successful login posts (true, "", 1, 200) when the server answers 200.
                    serverResponse.postValue(ServerResponse(true, "", 1, response.code()))
                } else {
                    // The message is the first error parsed from the error body with the shared
                    // Moshi instance. When parsing yields nothing, an empty message is used. For
                    // example, a 401 with no parsable errors posts success=false, type 1,
                    // errorCode 401 and no message text.
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 1, errorCode = response.code()))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 1))
                // No errorCode is passed here because no HTTP response exists. The ServerResponse
                // default for that field applies.
                Timber.e(throwable)
            }))
    }

    /**
     * Takes no credentials and reports with type 1, the same type as login, so observers cannot
     * tell the two apart by type.
     */
    fun loginWithSession() {
        disposable.add(LoginWithSession.execute().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    user.postValue(response.body())
                    serverResponse.postValue(ServerResponse(true, "", 1, response.code()))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 1, errorCode = response.code()))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 1))
                Timber.e(throwable)
            }))
    }

    /**
     * Both the success and the error branch do nothing, and failures are only logged. Nothing
     * observable changes, so callers get no completion signal.
     */
    fun logout() {
        disposable.add(Logout.execute().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    //ignore
                } else {
                    //ignore
                }
            }, { throwable ->
                Timber.e(throwable)
            }))
    }

    /**
     * On success only serverResponse is posted (type 7); user is left as it was.
     */
    fun resetPassword(authentication: Authentication) {
        disposable.add(ResetPassword.execute(authentication).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    serverResponse.postValue(ServerResponse(true, "", 7, response.code()))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 7, errorCode = response.code()))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type =
                7))
                Timber.e(throwable)
            }))
    }

    /**
     * Reports with type 1 like login and replaces user with the returned body on success.
     */
    fun changePassword(emailAuthentication: Authentication) {
        disposable.add(ChangePassword.execute(emailAuthentication).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    user.postValue(response.body())
                    serverResponse.postValue(ServerResponse(true, "", 1, response.code()))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 1, errorCode = response.code()))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 1))
                Timber.e(throwable)
            }))
    }

    /**
     * The parameter shadows the user field, so the field is reached through this.user below.
     */
    fun signup(user: User) {
        disposable.add(Signup.execute(user).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    this.user.postValue(response.body())
                    serverResponse.postValue(ServerResponse(true, "", 8, response.code()))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 8, errorCode = response.code()))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 8))
                Timber.e(throwable)
            }))
    }

    /**
     * Refreshes user from the server and reports with type 11.
     */
    fun getProfile() {
        disposable.add(GetMyProfile.execute().subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    user.postValue(response.body())
                    serverResponse.postValue(ServerResponse(true, "", 11, response.code()))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 11, errorCode = response.code()))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type =
                11))
                Timber.e(throwable)
            }))
    }

    /**
     * The parameter shadows the field, so this.user is the live data. Results are reported with
     * type 10.
     */
    fun updateNotification(user: User) {
        disposable.add(UpdateNotification.execute(user).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    this.user.postValue(response.body())
                    serverResponse.postValue(ServerResponse(true, "", 10, response.code()))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 10, errorCode = response.code()))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 10))
                Timber.e(throwable)
            }))
    }

    /**
     * The default userId is read from MemoryStorage each time the method is called without one,
     * and falls back to an empty string when no user is stored. Unlike the earlier methods, the
     * responses built here pass no HTTP code.
     */
    fun updateProfile(userId: String = MemoryStorage.user?.id ?: "", user: User) {
        disposable.add(UpdateProfile.execute(userId, user).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    this.user.postValue(response.body())
                    serverResponse.postValue(ServerResponse(true, "", 9))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 9))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 9))
                Timber.e(throwable)
            }))
    }

    /**
     * Uses the same userId default as updateProfile. On success it posts the returned card and
     * then a type-12 response without an HTTP code.
     */
    fun addCreditCard(userId: String = MemoryStorage.user?.id ?: "", card: PaymentMethod) {
        disposable.add(AddCreditCard.execute(userId, card).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    this.card.postValue(response.body())
                    serverResponse.postValue(ServerResponse(true, "", 12))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 12))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 12))
                Timber.e(throwable)
            }))
    }

    /**
     * userId is nullable, but its default is never null. An explicit null argument makes the !!
     * below throw a NullPointerException on the caller's thread before anything is subscribed.
     */
    fun removeCreditCard(userId: String? = MemoryStorage.user?.id ?: "", cardId: String) {
        disposable.add(RemoveCreditCard.execute(userId!!, cardId).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    // Reuses type 12, so observers see card removal and card addition as the same
                    // kind of result.
                    serverResponse.postValue(ServerResponse(true, "", 12))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 12))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 12))
                Timber.e(throwable)
            }))
    }

    /**
     * Posts the returned address and then a type-13 response; addresses share type 13 across add,
     * update and remove.
     */
    fun addDeliveryAddress(userId: String = MemoryStorage.user?.id ?: "", address: Address) {
        disposable.add(AddDeliveryAddress.execute(userId, address).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    this.address.postValue(response.body())
                    serverResponse.postValue(ServerResponse(true, "", 13))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 13))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 13))
                Timber.e(throwable)
            }))
    }

    /**
     * Same flow as addDeliveryAddress, so observers cannot tell an add from an update by type
     * alone.
     */
    fun updateDeliveryAddress(userId: String = MemoryStorage.user?.id ?: "", address: Address) {
        disposable.add(UpdateDeliveryAddress.execute(userId, address).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    this.address.postValue(response.body())
                    serverResponse.postValue(ServerResponse(true, "", 13))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 13))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 13))
                Timber.e(throwable)
            }))
    }

    /**
     * Like removeCreditCard, an explicit null userId throws at the !! on the caller's thread.
     * Success posts only the type-13 response.
     */
    fun removeDeliveryAddress(userId: String? = MemoryStorage.user?.id ?: "", addressId: String) {
        disposable.add(RemoveDeliveryAddress.execute(userId!!, addressId).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.newThread()).subscribe({ response ->
                if (response.isSuccessful) {
                    serverResponse.postValue(ServerResponse(true, "", 13))
                } else {
                    serverResponse.postValue(ServerResponse(success = false, serverMessage = response.getErrors(API.moshi)?.firstOrNull()?.message ?: "", type = 13))
                    Timber.e(response.errorBody().toString())
                }
            }, { throwable ->
                serverResponse.postValue(ServerResponse(success = false, serverMessage = throwable.message.toString(), type = 13))
                Timber.e(throwable)
            }))
    }

    //region Overridden functions

    override fun onCleared() {
        // Disposing cancels every pending request, so no callback posts into the live data after
        // the ViewModel is cleared.
        disposable.dispose()
        disposable.clear()
        super.onCleared()
    }

    //endregion Overridden functions

}
