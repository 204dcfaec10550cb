/*
 * Drives a cart's order flow: it validates the cart, submits it, polls the resulting order and
 * pages through past orders. Each public method starts a use-case request on the io scheduler and
 * handles the reply on a new thread. Results reach the UI through postValue on the LiveData
 * fields. A failed reply can still carry a cart or order body, which is parsed with the shared
 * Moshi instance and passed through updateShoppingCart to pick out expired items. All
 * subscriptions share one CompositeDisposable: resetDisposable swaps it for a fresh one, and
 * onCleared disposes it.
 */
package com.garrero.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.utils.api.API
import com.garrero.utils.api.useCases.customer.GetOrderHistory
import com.garrero.utils.api.useCases.restaurant.GetOrderDetail
import com.garrero.utils.api.useCases.restaurant.SubmitOrder
import com.garrero.utils.api.useCases.restaurant.ValidateOrder
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.models.Order
import com.zalrofen.models.PaginationOrderHistory
import com.zalrofen.models.ServerResponse
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.ShoppingCartItem
import com.zalrofen.services.api.MutableLiveDataNullable
import com.zalrofen.services.extensions.getErrors
import com.zalrofen.services.extensions.getModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import timber.log.Timber

class OrderViewModel: ViewModel() {

    var shoppingCart:MutableLiveData<ShoppingCart> = MutableLiveData()
    var shoppingCartExpiredItems:MutableLiveData<ArrayList<ShoppingCartItem>> = MutableLiveData()
    var orderConfirmation:MutableLiveData<Order> = MutableLiveData()
    var orderHistory:MutableLiveData<PaginationOrderHistory> = MutableLiveData()
    var serverResponse:MutableLiveDataNullable<ServerResponse> = MutableLiveDataNullable()
    /**
     * Stays null until initiatePollingList runs.
     */
    var orderPollingDelay:LinkedList<Long>? = null

    /**
     * Declared var so resetDisposable can replace it, because RxJava disposes at once anything
     * added to an already disposed CompositeDisposable.
     */
    var disposable = CompositeDisposable()

    fun initiatePollingList() {
        // Every call builds a new list, so the seven values restart at 2 and climb to 10.
        orderPollingDelay = LinkedList(listOf(2L,2,3,3,5,5,10))
    }

    fun validateOrder(shoppingCart: ShoppingCart) {
        // A rejected cart can still update state: on an error status the error body is parsed as a
        // ShoppingCart, and a failure response is posted only when that parse yields null.
        disposable.add(
            ValidateOrder.execute(shoppingCart)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ response ->
                    if(response.isSuccessful) {
                        response.body()?.let {
                            updateShoppingCart(it)
                        }
                        // Success is reported even when the body is null and no cart was posted.
                        serverResponse.postValue(ServerResponse(true,"",5,response.code()))
                    } else {
                        val body = response.getModel<ShoppingCart>(API.moshi,ShoppingCart::class.java)
                        body?.let {
                            updateShoppingCart(it)
                        } ?: run {
                            serverResponse.postValue(ServerResponse(false,"Failed Because ${response.errorBody()}",5,response.code()))
                        }

                        // The error body is logged whether or not a cart could be parsed from it.
                        Timber.e("${response.errorBody()}")
                    }
                }, {
                    // Thrown errors carry no HTTP code, so the shorter ServerResponse constructor
                    // is used.
                    serverResponse.postValue(ServerResponse(false,it.message.toString(),5))
                    Timber.e(it)
                })
        )
    }

    /**
     * Each error with code "34002" has its value matched against item ids of the current cart,
     * falling back to MemoryStorage's cart while this LiveData has no value. For example, errors
     * with values "a" and "x" against items a and b give [a]. The list is posted even when empty,
     * which replaces any earlier list, and then the new cart is posted.
     */
    private fun updateShoppingCart(shoppingCart:ShoppingCart) {
        val expiredItems = ArrayList<ShoppingCartItem>()
        shoppingCart.errors?.filter { it.code == "34002" }?.forEach {
            // This lookup runs before the new cart is posted, so ids are matched against the
            // previous cart.
            val shoppingCartItems = (this.shoppingCart.value ?: MemoryStorage.shoppingCart)?.items
            shoppingCartItems?.firstOrNull { item -> item.id == it.value }?.let { expiredItem ->
                expiredItems.add(expiredItem)
            }
        }

        shoppingCartExpiredItems.postValue(expiredItems)
        this.shoppingCart.postValue(shoppingCart)
    }

    /**
     * Uses the same matching as the cart overload, but posts the expired list only when it has
     * entries, then posts the order as the confirmation.
     */
    private fun updateShoppingCart(order:Order) {
        val expiredItems = ArrayList<ShoppingCartItem>()
        order.errors?.filter { it.code == "34002" }?.forEach {
            val shoppingCartItems = (this.shoppingCart.value ?: MemoryStorage.shoppingCart)?.items
            shoppingCartItems?.firstOrNull { item -> item.id == it.value }?.let { expiredItem ->
                expiredItems.add(expiredItem)
            }
        }

        if (expiredItems.isNotEmpty())
            shoppingCartExpiredItems.postValue(expiredItems)
        orderConfirmation.postValue(order)
    }

    /**
     * Routing by status: 2xx posts the order. 666 and 504 post only a failure message. Other codes
     * of 500 or more post an order with status "Unknown" and cancel all subscriptions. Any
     * remaining code has an Order parsed from the error body and passed to updateShoppingCart, or
     * posts the failure message when parsing yields null.
     */
    fun submitOrder(shoppingCart: ShoppingCart) {
        disposable.add(
            SubmitOrder.execute(shoppingCart)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ response ->
                    if(response.isSuccessful) {
                        orderConfirmation.postValue(response.body())
                        serverResponse.postValue(ServerResponse(true,"",6,response.code()))
                    } else {
                        if (response.code() != 666 && response.code() != 504) {
                            if(response.code() >= 500) {
                                Timber.e("code : ${response.code()} -- ${response.errorBody()}")
                                orderConfirmation.postValue(Order().apply { status = "Unknown" })
                                // This cancels every running request and any polling timer from
                                // getOrderDetail; later calls add to the new composite.
                                resetDisposable()
                                // Returning here keeps the error-body parsing below from running
                                // for server errors.
                                return@subscribe
                            }

                            val body = response.getModel<Order>(API.moshi,Order::class.java)
                            body?.let {
                                updateShoppingCart(it)
                            } ?: run {
                                serverResponse.postValue(ServerResponse(false,MyApplication.appContext.getString(R.string.something_went_wrong_submitorder),6,response.code()))
                                Timber.e("${response.errorBody()}")
                            }
                        } else {
                            serverResponse.postValue(ServerResponse(false,MyApplication.appContext.getString(R.string.something_went_wrong_submitorder),6,response.code()))
                        }
                    }
                }, {
                    serverResponse.postValue(ServerResponse(false,MyApplication.appContext.getString(R.string.something_went_wrong_submitorder),6))
                    Timber.e(it)
                })
        )
    }

    /**
     * The delay holds back the reply by that many seconds before it is handled; the default of 0
     * handles it at once. Server errors other than 666 and 504, and error bodies that cannot be
     * parsed, post an order that keeps only the current id with an empty status and then cancel
     * all subscriptions.
     */
    fun getOrderPaymentStatus(orderId:String,delay:Long = 0) {
        disposable.add(
            GetOrderDetail.execute(orderId)
                .delay(delay, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ response ->
                    if(response.isSuccessful) {
                        orderConfirmation.postValue(response.body())
                        serverResponse.postValue(ServerResponse(true,"",14,response.code()))
                    } else {
                        if (response.code() != 666 && response.code() != 504) {
                            if(response.code() >= 500) {
                                Timber.e("code : ${response.code()} -- ${response.errorBody()}")
                                val order = Order().apply {
                                    // Reads value, so the id comes from the last post already
                                    // applied, not one still pending.
                                    id = orderConfirmation.value?.id
                                    status = ""
                                }
                                orderConfirmation.postValue(order)
                                resetDisposable()
                                return@subscribe
                            }

                            val body = response.getModel<Order>(API.moshi,Order::class.java)
                            body?.let {
                                // An error body without an id keeps the id of the order being
                                // polled.
                                if (it.id == null)
                                    it.id = orderConfirmation.value?.id
                                orderConfirmation.postValue(it)
                            } ?: run {
                                val order = Order().apply {
                                    id = orderConfirmation.value?.id
                                    status = ""
                                }
                                orderConfirmation.postValue(order)

                                resetDisposable()
                            }
                        } else {
                            serverResponse.postValue(ServerResponse(false,MyApplication.appContext.getString(R.string.something_went_wrong_submitorder),14,response.code()))
                        }
                    }
                }, {
                    // Unlike the server-error path, this order carries no id and no ServerResponse
                    // is posted.
                    val order = Order().apply {
                        status = "Unknown"
                    }
                    orderConfirmation.postValue(order)
                    Timber.e(it)
                })
        )
    }

    /**
     * The timer first fires after 1000 ms and then every interval ms, and each tick starts a
     * separate one-shot request. It runs until resetDisposable or onCleared disposes the
     * composite.
     */
    fun getOrderDetail(orderId:String,interval: Long) {
        disposable.add(
            Observable.interval(1000,interval,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe({
                    // Each tick adds one more subscription to the shared composite.
                    getOrderDetail(orderId)
                }, {
                    Timber.e(it)
                })
        )
    }

    fun getOrderDetail(orderId: String) {
        disposable.add(
            GetOrderDetail.execute(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ response ->
                    if(response.isSuccessful) {
                        orderConfirmation.postValue(response.body())
                        serverResponse.postValue(ServerResponse(true,"",14,response.code()))
                    } else {
                        // Parses the error list from the response with the shared Moshi instance.
                        val errors = response.getErrors(API.moshi)
                        // Prefers the first server error message, then any text left in the error
                        // body, then the localized fallback text.
                        val message = errors?.firstOrNull()?.message ?: response.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: MyApplication.appContext.getString(R.string.something_went_wrong_orderdetail)
                        serverResponse.postValue(ServerResponse(false,message,14,response.code()))
                        Timber.e(message)
                    }
                }, {
                    serverResponse.postValue(ServerResponse(false,it.message.toString(),14))
                    Timber.e(it)
                })
        )
    }

    /**
     * limit and offset are passed through unchanged. A successful reply with a null body posts
     * nothing, and failures post fixed English text rather than a string resource.
     */
    fun getOrderHistory(limit:Int,offset:Int) {
        disposable.add(
            GetOrderHistory.execute(limit,offset)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ response ->
                    if(response.isSuccessful) {
                        response.body()?.let {
                            orderHistory.postValue(it)
                        }
                    } else {
                        serverResponse.postValue(ServerResponse(false,"Something went wrong.",15,response.code()))
                    }
                }, {
                    serverResponse.postValue(ServerResponse(false,"Something went wrong.",15))
                    Timber.e(it)
                })
        )
    }

    /**
     * Cancels every in-flight request and polling timer, then installs a fresh composite so later
     * calls still run.
     */
    fun resetDisposable() {
        disposable.dispose()
        disposable.clear()
        disposable = CompositeDisposable()
    }

    /**
     * The composite is not replaced here, since the ViewModel is not used after it is cleared.
     */
    override fun onCleared() {
        disposable.dispose()
        disposable.clear()
        Timber.e("Cleared")
        super.onCleared()
    }
}
