// Stand-in for the ordering REST API (the restaurant company's backend), used by the tests and the
// start command. This file: pricing and validating carts, submitting orders, order detail and history.
package com.garrero.stubs.server

import com.zalrofen.models.Billing
import com.zalrofen.models.Delivery
import com.zalrofen.models.DeliveryMapInfo
import com.zalrofen.models.Discount
import com.zalrofen.models.Error
import com.zalrofen.models.Order
import com.zalrofen.models.OrderHistory
import com.zalrofen.models.PaginationOrderHistory
import com.zalrofen.models.Restaurant
import com.zalrofen.models.ShoppingCart
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/*
 * Error codes of carts and orders:
 * 34000 unknown restaurant, 34001 quantity below 1, 34002 item not on the restaurant's menu (value: item id),
 * 34003 option (size or modifier) not offered for the item, 34004 empty cart,
 * 35001 promo code unknown or not for this cart (its item total is below the code's minimum), 35002 promo code worse
 * than the discount applied,
 * 36001 not taking orders of that type at that time, 36002 delivery address missing or outside the delivery zones,
 * 36003 unknown fulfillment method, 37001 payment method missing or not the customer's, 37002 negative tip.
 */

private const val TAX_RATE = "0.0825"
private val TIME_FORMAT = DateTimeFormatter.ISO_LOCAL_DATE_TIME

private fun cents(amount: Double?): Long = BigDecimal.valueOf(amount ?: 0.0).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong()
private fun dollars(cents: Long): Double = cents / 100.0
private fun err(code: String, value: String?, message: String) = Error(code, value, message)

/** Miles between two points (haversine). */
private fun miles(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    fun rad(d: Double) = Math.toRadians(d)
    val a = sin(rad(lat2 - lat1) / 2).pow(2) + cos(rad(lat1)) * cos(rad(lat2)) * sin(rad(lng2 - lng1) / 2).pow(2)
    return 2 * 3958.8 * asin(sqrt(a))
}

/** Whether (lat, lng) lies in the zone: a circle of radius miles around the restaurant, or a polygon of [lat, lng] points. */
private fun DeliveryMapInfo.contains(restaurant: Restaurant, lat: Double, lng: Double): Boolean = when (type) {
    "radius" -> restaurant.address.latLng != null && radius != null &&
        miles(restaurant.address.latitude!!, restaurant.address.longitude!!, lat, lng) <= radius!!
    "polygon" -> points.orEmpty().filter { it.size >= 2 }.let { pts ->
        pts.indices.count { i ->
            val (aLat, aLng) = pts[i]
            val (bLat, bLng) = pts[(i + 1) % pts.size]
            (aLat > lat) != (bLat > lat) && lng < aLng + (lat - aLat) * (bLng - aLng) / (bLat - aLat)
        } % 2 == 1
    }
    else -> false
}

private fun Restaurant.isOpen(type: String, at: LocalDateTime): Boolean {
    val time = at.toLocalTime().truncatedTo(ChronoUnit.MINUTES)
    return fulfillment?.getHours(type).orEmpty().any {
        it.day == at.dayOfWeek.value && time >= LocalTime.parse(it.open) && time <= LocalTime.parse(it.close)
    }
}

/** Prices the cart in place (items' names and line prices, totals, discounts, errors) and returns its errors. */
internal fun OrderingApiServer.price(cart: ShoppingCart, submitting: Boolean): List<Error> {
    val errors = mutableListOf<Error>()
    val restaurant = data.restaurant(cart.restaurantId)
    if (restaurant == null) errors += err("34000", cart.restaurantId, "Unknown restaurant")
    val menuItems = data.menu(cart.restaurantId)?.menuCategories.orEmpty().flatMap { it.items }
    val method = (cart.fulfillmentMethod ?: cart.orderOptions?.selectedDeliveryType ?: "pickup").lowercase()
    cart.fulfillmentMethod = method
    if (method !in listOf("pickup", "delivery", "curbside")) errors += err("36003", method, "Unknown fulfillment method")

    // Items: (the chosen size's price, else the item's, + the chosen modifiers') * quantity
    var itemTotal = 0L
    if (cart.items.isNullOrEmpty()) errors += err("34004", null, "The cart is empty")
    cart.items.orEmpty().forEach { item ->
        val menuItem = menuItems.firstOrNull { it.id == item.id }
        val quantity = item.quantity ?: 1
        when {
            menuItem == null -> errors += err("34002", item.id, "${item.name ?: item.id} is no longer available")
            quantity < 1 -> errors += err("34001", item.id, "Quantity must be at least 1")
            else -> {
                val modifiers = menuItem.modifierCategories.flatMap { it.modifiers }
                val chosen = item.options.map { o -> (o.id ?: o.modifierId).let { key -> menuItem.sizes.firstOrNull { it.id == key } to modifiers.firstOrNull { it.id == key } } }
                val sizes = chosen.mapNotNull { it.first }
                if (chosen.any { it.first == null && it.second == null } || sizes.size > 1) {
                    errors += err("34003", item.id, "An option of ${menuItem.name} is no longer available")
                } else {
                    val line = (cents(sizes.firstOrNull()?.price ?: menuItem.price) + chosen.sumOf { cents(it.second?.price) }) * quantity
                    item.name = menuItem.name
                    item.price = dollars(line)
                    item.options = chosen.map { it.first ?: it.second!! }
                    itemTotal += line
                }
            }
        }
    }

    // When: now, or the selected time for an order ahead
    val now = LocalDateTime.now()
    val selected = cart.orderOptions?.selectedTime?.let { LocalDateTime.parse(it.toString()) }
    if (restaurant != null && method in listOf("pickup", "delivery", "curbside")) {
        val curbsideAhead = method != "curbside" || restaurant.orderAhead?.isCurbsideAheadAvailable == true
        if (selected != null && (selected.isBefore(now.minusMinutes(1)) || !curbsideAhead || !restaurant.isOpen(method, selected)) ||
            selected == null && !restaurant.isOpen(method, now)
        ) errors += err("36001", method, "${restaurant.name} does not take $method orders at ${selected ?: "this time"}")
    }

    // Delivery: the fee of the distance band the address falls in (the first band without coordinates)
    var deliveryFee = 0L
    val address = cart.orderOptions?.selectedAddress
    if (method == "delivery" && restaurant != null) {
        val lat = address?.latitude
        val lng = address?.longitude
        val distance = if (lat != null && lng != null && restaurant.address.latLng != null)
            miles(restaurant.address.latitude!!, restaurant.address.longitude!!, lat, lng) else null
        val ranges = data.deliveryAreas[restaurant.id]?.deliveryRanges.orEmpty()
        val range = ranges.firstOrNull { distance != null && distance >= (it.minDistance ?: 0.0) && distance <= (it.maxDistance ?: Double.MAX_VALUE) }
        deliveryFee = cents((range ?: ranges.firstOrNull())?.fee)
        val zones = restaurant.deliveryZoneArray
        if (submitting && address == null) errors += err("36002", null, "A delivery address is required")
        if (lat != null && lng != null && zones.isNotEmpty() && zones.none { it.contains(restaurant, lat, lng) })
            errors += err("36002", address?.streetAddress1, "The address is outside the delivery area")
    }

    // Promo: the best of the code asked for and the discounts the cart already carries
    fun discountOf(p: PromoCode) = if (p.percent != null) BigDecimal(itemTotal).multiply(BigDecimal.valueOf(p.percent))
        .movePointLeft(2).setScale(0, RoundingMode.HALF_UP).toLong() else minOf(cents(p.amount), itemTotal)
    fun promo(code: String?) = data.promoCodes.firstOrNull { it.code.equals(code?.trim(), ignoreCase = true) }
    var applied = cart.discounts.orEmpty().mapNotNull { promo(it.promoCode) }
        .filter { itemTotal >= cents(it.minSubtotal) }.maxByOrNull { discountOf(it) }
    val asked = cart.promoCode?.trim()?.takeIf { it.isNotEmpty() && !it.equals(applied?.code, ignoreCase = true) }
    if (asked != null) {
        val p = promo(asked)
        when {
            p == null -> errors += err("35001", asked, "Promo code $asked is not valid")
            itemTotal < cents(p.minSubtotal) -> errors += err("35001", asked, "Promo code $asked needs an order of at least $%.2f".format(p.minSubtotal))
            applied != null && discountOf(p) < discountOf(applied) -> errors += err("35002", asked, "A better discount is already applied")
            else -> applied = p
        }
    }
    val discount = applied?.let { discountOf(it) } ?: 0L
    cart.promoCode = applied?.code
    cart.discounts = applied?.let { p ->
        listOf(Discount().apply { promoCode = p.code; name = p.code; amount = dollars(discount)
            description = p.percent?.let { "${BigDecimal.valueOf(it).stripTrailingZeros().toPlainString()}% off" } ?: "$%.2f off".format(p.amount) })
    }

    val tip = cents(cart.tip)
    if (tip < 0) errors += err("37002", cart.tip.toString(), "Tip cannot be negative")
    val tax = BigDecimal(itemTotal - discount).multiply(BigDecimal(TAX_RATE)).setScale(0, RoundingMode.HALF_UP).toLong()
    cart.itemTotal = dollars(itemTotal)
    cart.deliveryFee = dollars(deliveryFee)
    cart.salesTax = dollars(tax)
    cart.tip = dollars(tip)
    cart.totalDue = dollars(itemTotal - discount + tax + deliveryFee + tip)
    cart.errors = errors.ifEmpty { null }
    return errors
}

private fun ShoppingCart.toOrder() = Order().also { o ->
    o.fulfillmentMethod = fulfillmentMethod
    o.items = items.orEmpty()
    o.itemTotal = itemTotal; o.salesTax = salesTax; o.deliveryFee = deliveryFee; o.tip = tip; o.totalDue = totalDue
    o.discounts = discounts
    o.errors = errors
}

/** Minutes after it is placed that a restaurant accepts an order. */
internal const val ACCEPT_AFTER_MINUTES = 2L

/**
 * An order moves on as time passes: Submitted, Accepted ACCEPT_AFTER_MINUTES after it was placed,
 * Completed at its fulfillment time. Canceled and Completed orders stay as they are; setOrderStatus
 * moves one at once.
 */
private fun Order.advance(now: LocalDateTime = LocalDateTime.now()) {
    if (status != "Submitted" && status != "Accepted") return
    val created = createdAt?.let { LocalDateTime.parse(it, TIME_FORMAT) } ?: return
    val due = fulfillmentTime?.let { LocalDateTime.parse(it, TIME_FORMAT) }
    if (due != null && !now.isBefore(due)) status = "Completed"
    else if (!now.isBefore(created.plusMinutes(ACCEPT_AFTER_MINUTES))) status = "Accepted"
}

internal fun OrderingApiServer.orderRoutes() {
    route("POST /api/orders/validate") {
        val cart = body(ShoppingCart::class.java).apply { if (id == null) id = data.nextId() }
        if (price(cart, submitting = false).isNotEmpty()) throw ApiError(400, cart.errors!!, cart)
        json(cart)
    }
    route("POST /api/orders") {
        val user = user()
        val cart = body(ShoppingCart::class.java)
        val errors = price(cart, submitting = true).toMutableList()
        val card = user.cards.firstOrNull { it.id != null && it.id == cart.paymentMethod?.id }
        val googlePay = cart.paymentMethod?.cardType.equals("GooglePay", ignoreCase = true)
        if (card == null && !googlePay) errors += err("37001", cart.paymentMethod?.id, "Choose a payment method")
        if (errors.isNotEmpty()) throw ApiError(400, errors, cart.toOrder().apply { this.errors = errors })

        val now = LocalDateTime.now().withNano(0)
        val selected = cart.orderOptions?.selectedTime?.let { LocalDateTime.parse(it.toString()) }
        val delivery = cart.fulfillmentMethod == "delivery"
        val order = cart.toOrder().apply {
            // Stored under the validated cart's id, by which the app asks for an order whose answer it lost
            id = cart.id?.takeIf { id -> data.orders.none { it.id == id } } ?: data.nextId()
            status = "Submitted"
            restaurant = answerRestaurant(data.restaurant(cart.restaurantId)!!)
            isOrderAhead = selected != null
            createdAt = now.format(TIME_FORMAT)
            fulfillmentTime = (selected ?: now.plusMinutes(20)).format(TIME_FORMAT)
            deliveryInstructions = if (delivery) cart.orderOptions?.selectedAddress?.deliveryInstructions else null
            customer = copyOf(user).apply {
                billing = Billing().apply {
                    cardType = card?.cardType ?: "GooglePay"
                    cardNumberEnding = card?.cardNumberEnding
                }
                this.delivery = if (delivery) Delivery().apply { address = cart.orderOptions?.selectedAddress } else null
                curbside = if (cart.fulfillmentMethod == "curbside") cart.orderOptions?.curbside else null
            }
        }
        data.orders += order
        server.statusAfterTakingOrder?.let { throw ApiError(it, "The payment processor did not answer") }
        json(order, 201)
    }
    route("GET /api/orders/{orderId}") {
        json((data.orders.firstOrNull { it.id == params["orderId"] } ?: throw ApiError(404, "No such order", params["orderId"])).apply { advance() })
    }
    route("GET /api/customers/orders") {
        val user = user()
        val limit = query["limit"]?.toIntOrNull()?.coerceIn(1, 100) ?: 10
        val offset = query["offset"]?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val companyId = query["company_id"]
        val orders = if (companyId != null && companyId != data.company.id) emptyList()
        else data.orders.filter { it.customer?.id == user.id }.onEach { it.advance() }.reversed().sortedByDescending { it.createdAt }
        val host = exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}"
        json(PaginationOrderHistory().apply {
            count = orders.size
            results = orders.drop(offset).take(limit).map { o ->
                OrderHistory().apply {
                    id = o.id; status = o.status; restaurantName = o.restaurant?.name; fulfillmentMethod = o.fulfillmentMethod
                    createdAt = o.createdAt; totalDue = o.totalDue; isCurrentOrder = o.isCurrentOrder(); isOrderAhead = o.isOrderAhead
                }
            }
            next = if (offset + limit >= orders.size) null
            else "http://$host/api/customers/orders?" + (companyId?.let { "company_id=$it&" } ?: "") + "limit=$limit&offset=${offset + limit}"
        }, nulls = true)
    }
}
