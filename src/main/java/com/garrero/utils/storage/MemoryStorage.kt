package com.garrero.utils.storage

import com.garrero.application.MyApplication
import com.google.firebase.messaging.RemoteMessage
import com.zalrofen.models.Company
import com.zalrofen.models.Optional
import com.zalrofen.models.OrderOptions
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.SearchLocation
import com.zalrofen.models.ShoppingCart
import com.zalrofen.models.User
import com.zalrofen.services.extensions.getCnWhen
import com.zalrofen.services.storage.SpStorage
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/** What the app holds while it runs; each change that screens follow is also sent on a stream. */
object MemoryStorage {

    /**
     * BehaviorSubjects replay their latest value to each new subscriber, so a screen that
     * subscribes late still gets the current state.
     */
    val userObservable: Subject<Optional<User>> = BehaviorSubject.create()
    private val shoppingCartObservable: Subject<Boolean> = BehaviorSubject.create()
    private val selectedRestaurantObservable: Subject<Restaurant> = BehaviorSubject.create()
    private val menuChangedObservable: Subject<Boolean> = BehaviorSubject.create()
    private val recentOrderIdObservable: Subject<Optional<String>> = BehaviorSubject.create()
    val menuAvailabilityObservable: Subject<Boolean> = BehaviorSubject.create()
    /**
     * A PublishSubject replays nothing: a push message reaches only those already subscribed.
     */
    val pushNotificationObservable: Subject<RemoteMessage> = PublishSubject.create()

    /**
     * The JvmName keeps the property's accessors from clashing on the JVM with getUser and setUser
     * below.
     */
    @get:JvmName("user")
    @set:JvmName("user")
    var user: User? = null
        set(value) {
            field = value
            // Null is wrapped because Rx streams cannot carry null, so a log out reaches
            // subscribers too.
            userObservable.onNext(Optional(value))
        }

    fun getUser(): User? = user

    fun setUser(user: User?) {
        this.user = user
    }

    /** The id of the user who is logged in, and their email. */
    val loggedInCredential: Pair<String, String>?
        get() = user?.let { user -> user.id?.let { Pair(it, user.email.orEmpty()) } }

    /**
     * The JvmName keeps the getter from clashing with getCompany on the JVM.
     */
    @get:JvmName("company")
    var company: Company? = null

    fun getCompany(): Company? = company

    /**
     * The restaurant orders go to; its id is kept for the next start ("rsk"). Another restaurant
     * gets a new cart, for pickup (delivery for a delivery-only company) as soon as possible.
     */
    var selectedRestaurant: Restaurant? = null
        set(value) {
            // Read before field is overwritten. Two restaurants without ids count as the same one.
            val changed = value?.id != field?.id
            field = value
            value?.let {
                SpStorage.saveStringKey(MyApplication.appContext, "rsk", it.id.orEmpty())
                // The same restaurant keeps its cart unless there is none yet.
                if (changed || shoppingCart == null) {
                    shoppingCart = ShoppingCart().apply {
                        restaurantId = it.id
                        // The company is read at this moment; with no company set yet, the cart
                        // starts as pickup.
                        orderOptions = OrderOptions(if (company?.isDeliveryOnly() == true) "delivery" else "pickup")
                        cnWhen = orderOptions?.selectedTime.getCnWhen()
                    }
                    // Only a new cart notifies here. Assigning shoppingCart directly notifies
                    // nothing.
                    invokeShoppingCartChangeObserver()
                }
                // Every non-null set emits, even the same restaurant again; setting null emits
                // nothing.
                selectedRestaurantObservable.onNext(it)
            }
        }

    var shoppingCart: ShoppingCart? = null

    var currentLocation: SearchLocation? = null
    var selectedSearchLocation: SearchLocation? = null

    private var menu: RestaurantMenu? = null
    val restaurantMenu: RestaurantMenu?
        get() = menu

    var recentOrderId: String? = null
        set(value) {
            field = value
            recentOrderIdObservable.onNext(Optional(value))
        }

    fun setRestaurantMenu(menu: RestaurantMenu?) {
        this.menu = menu
        // True is emitted even for a null menu, so followers read restaurantMenu themselves.
        menuChangedObservable.onNext(true)
    }

    /** Tells the screens that follow the cart that it changed. */
    fun invokeShoppingCartChangeObserver() = shoppingCartObservable.onNext(true)

    /** Forgets the recent order once it is over. */
    fun clearRecentOrder(orderId: String) {
        // An id other than the one held leaves the current recent order in place.
        if (recentOrderId == orderId) recentOrderId = null
    }

    fun getUserObservable(): Observable<Optional<User>> = userObservable
    fun getShoppingCartChangeObservable(): Observable<Boolean> = shoppingCartObservable
    fun getSelectedRestaurantObservable(): Observable<Restaurant> = selectedRestaurantObservable
    fun getMenuChangedObservable(): Observable<Boolean> = menuChangedObservable
    fun getRecentOrderIdObservable(): Observable<Optional<String>> = recentOrderIdObservable
}
