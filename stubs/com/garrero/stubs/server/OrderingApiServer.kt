// Stand-in for the ordering REST API (the restaurant company's backend), used by the tests and the
// start command: an in-memory HTTP server on 127.0.0.1. This file: the state, HTTP plumbing,
// sessions, routing, and the company, restaurant and legal-page routes.
package com.garrero.stubs.server

import com.garrero.utils.api.API
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.zalrofen.models.AvailableDay
import com.zalrofen.models.Company
import com.zalrofen.models.DeliveryArea
import com.zalrofen.models.DeviceToken
import com.zalrofen.models.Error
import com.zalrofen.models.ManifestInfo
import com.zalrofen.models.Order
import com.zalrofen.models.OrderAhead
import com.zalrofen.models.Restaurant
import com.zalrofen.models.RestaurantMenu
import com.zalrofen.models.User
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** The server's state: loaded from the data file, then changed by the requests (and by tests). */
class ServerData(
    var company: Company,
    var manifest: ManifestInfo,
    val menus: MutableList<RestaurantMenu>,
    /** Restaurant id -> id of its menu in menus. */
    @Json(name = "restaurant_menus") val restaurantMenus: MutableMap<String, String>,
    /** Restaurant id -> the distance bands (miles) of its delivery fee. */
    @Json(name = "delivery_areas") val deliveryAreas: MutableMap<String, DeliveryArea>,
    @Json(name = "promo_codes") val promoCodes: MutableList<PromoCode>,
    val customers: MutableList<User>,
) {
    // Not in the data file (body vals are not read or written by Moshi)
    val passwords = mutableMapOf<String, String>()   // user id -> password
    val sessions = mutableMapOf<String, String>()    // session token -> user id
    val resetCodes = mutableMapOf<String, String>()  // lower-case email -> code
    val orders = mutableListOf<Order>()
    val deviceTokens = mutableListOf<DeviceToken>()
    val lastId = AtomicInteger(1000)

    fun nextId(): String = lastId.incrementAndGet().toString()
    fun restaurant(id: String?): Restaurant? = company.locations?.firstOrNull { it.id == id }
    fun menu(restaurantId: String?): RestaurantMenu? = menus.firstOrNull { it.id == restaurantMenus[restaurantId] }
    fun customer(id: String?): User? = customers.firstOrNull { it.id == id }
    fun customerByEmail(email: String?): User? = customers.firstOrNull { it.email.equals(email?.trim(), ignoreCase = true) }
}

/** A promo code: a fixed amount or a percent of the item total, once the item total reaches minSubtotal. */
class PromoCode(
    val code: String = "",
    val amount: Double? = null,
    val percent: Double? = null,
    @Json(name = "min_subtotal") val minSubtotal: Double = 0.0,
)

internal class ErrorBody(val errors: List<Error>)

/** Ends a request with status and errors, or with body (a cart or order carrying its errors). */
internal class ApiError(val status: Int, val errors: List<Error>, val body: Any? = null) : RuntimeException(errors.toString()) {
    constructor(status: Int, message: String, value: String? = null) : this(status, listOf(Error(status.toString(), value, message)))
}

internal class Reply(val status: Int, val body: String = "{}", val contentType: String = JSON_TYPE, val cookie: String? = null)

internal const val JSON_TYPE = "application/json; charset=utf-8"

/** The app's Moshi; kotlin.Pair (ShoppingCartItem.menu_item_info) is added only if the app has no adapter for it. */
internal val moshi: Moshi = API.moshi

internal fun toJson(value: Any, nulls: Boolean = false): String =
    moshi.adapter<Any>(value.javaClass).let { if (nulls) it.serializeNulls() else it }.toJson(value)

/** A deep copy, made through JSON. */
internal fun <T : Any> copyOf(value: T): T = moshi.adapter<T>(value.javaClass).let { it.fromJson(it.toJson(value))!! }

/** One request: its path parameters, query, body and session. */
internal class Call(val server: OrderingApiServer, val exchange: HttpExchange, val params: Map<String, String>, val body: String) {
    val data get() = server.data
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { it.substringBefore('=').decode() to it.substringAfter('=', "").decode() }

    val sessionToken: String?
        get() = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }.map { it.trim() }
            .firstOrNull { it.startsWith("session=") }?.removePrefix("session=")

    /** The session's user, or 401. */
    fun user(): User = data.customer(sessionToken?.let { data.sessions[it] }) ?: throw ApiError(401, "Please log in")

    /** The session's user, who must be the user of the path, else 401/403. */
    fun ownUser(): User = user().also { if (it.id != params["userId"]) throw ApiError(403, "Not your account") }

    /** The body read into the model class; a body that is not a JSON object gives 400. */
    fun <T> body(type: Class<T>): T = try {
        require(moshi.adapter(Any::class.java).fromJson(body) is Map<*, *>) { "a JSON object is expected" }
        moshi.adapter(type).fromJson(body)!!
    } catch (e: Exception) {
        throw ApiError(400, "Malformed JSON: ${e.message}")
    }

    fun json(value: Any, status: Int = 200, cookie: String? = null, nulls: Boolean = false) = Reply(status, toJson(value, nulls), cookie = cookie)

    /** Starts a session for user and returns its Set-Cookie value. */
    fun startSession(user: User): String {
        val token = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        data.sessions[token] = user.id!!
        return "session=$token; Path=/"
    }
}

private fun String.decode(): String = URLDecoder.decode(this, "UTF-8")
internal val random = SecureRandom()

internal class Route(val method: String, val segments: List<String>, val handler: Call.() -> Reply) {
    fun match(path: List<String>): Map<String, String>? {
        if (path.size != segments.size) return null
        val params = mutableMapOf<String, String>()
        segments.zip(path).forEach { (s, p) ->
            if (s.startsWith("{")) params[s.trim('{', '}')] = p else if (s != p) return null
        }
        return params
    }
}

class OrderingApiServer(dataFile: File = File("stubs/server-data.json")) {
    val data: ServerData = moshi.adapter(ServerData::class.java).fromJson(dataFile.readText())!!.apply {
        // Passwords of seeded customers are kept apart, so a user is never answered with one
        customers.forEach { u -> if (u.id == null) u.id = nextId(); u.password?.let { passwords[u.id!!] = it }; u.password = null }
    }
    /** Set by a test only: the 5xx answered after an order is taken, as when the payment processor's answer is lost. */
    var statusAfterTakingOrder: Int? = null
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    init {
        companyRoutes()
        customerRoutes()
        orderRoutes()
    }

    /** Adds a route such as "GET /api/customers/{userId}/cards". */
    internal fun route(spec: String, handler: Call.() -> Reply) {
        val (method, path) = spec.split(' ')
        routes += Route(method, path.split('/').filter { it.isNotEmpty() }, handler)
    }

    fun start(port: Int) {
        check(server == null) { "already started" }
        executor = Executors.newFixedThreadPool(4) { r -> Thread(r, "ordering-api").apply { isDaemon = true } }
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
            createContext("/") { handle(it) }
            setExecutor(executor)
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    fun lastResetCode(email: String): String? = synchronized(data) { data.resetCodes[email.trim().lowercase()] }

    fun setOrderStatus(orderId: String, status: String) = synchronized(data) {
        (data.orders.firstOrNull { it.id == orderId } ?: throw IllegalArgumentException("no order $orderId")).status = status
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val path = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { it.decode() }
            val matches = routes.mapNotNull { r -> r.match(path)?.let { r to it } }
            val (route, params) = matches.firstOrNull { it.first.method == exchange.requestMethod }
                ?: throw if (matches.isEmpty()) ApiError(404, "Not found: ${exchange.requestURI.path}")
                else ApiError(405, "Method ${exchange.requestMethod} not allowed")
            synchronized(data) { route.handler(Call(this, exchange, params, body)) }
        } catch (e: ApiError) {
            Reply(e.status, toJson(e.body ?: ErrorBody(e.errors)))
        } catch (e: Exception) {
            Reply(500, toJson(ErrorBody(listOf(Error("500", null, e.toString())))))
        }
        try {
            val bytes = reply.body.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.set("Content-Type", reply.contentType)
            reply.cookie?.let { exchange.responseHeaders.add("Set-Cookie", it) }
            exchange.sendResponseHeaders(reply.status, if (reply.status == 204) -1 else bytes.size.toLong())
            if (reply.status != 204) exchange.responseBody.write(bytes)
        } finally {
            exchange.close()
        }
    }

    /** A copy of the restaurant whose order_ahead.days are the next 3 days (today first), with
     * each type's ranges from the fulfillment hours. */
    fun answerRestaurant(restaurant: Restaurant, today: LocalDate = LocalDate.now()): Restaurant = copyOf(restaurant).apply {
        val ahead = orderAhead ?: OrderAhead().also { orderAhead = it }
        ahead.days = (0L until 3L).map { today.plusDays(it) }.map { date ->
            fun ranges(type: String) = fulfillment?.getHours(type).orEmpty()
                .filter { it.day == date.dayOfWeek.value }.map { "${it.open}-${it.close}" }
            AvailableDay().apply {
                this.date = date.toString()
                pickup = ranges("pickup")
                delivery = ranges("delivery")
                curbside = if (ahead.isCurbsideAheadAvailable) ranges("curbside") else emptyList()
            }
        }
    }

    private fun companyRoutes() {
        fun Call.company(): Company =
            data.company.takeIf { it.id == params["companyId"] } ?: throw ApiError(404, "No company ${params["companyId"]}")

        route("GET /api/companies/{companyId}") {
            json(copyOf(company()).apply { locations = locations?.map { answerRestaurant(it) }?.toMutableList() })
        }
        route("GET /api/companies/{companyId}/manifest") { company(); json(data.manifest) }
        route("GET /api/companies/{companyId}/sample-menu") {
            val first = company().locations?.firstOrNull() ?: throw ApiError(404, "The company has no restaurants")
            json(data.menu(first.id) ?: throw ApiError(404, "No menu for restaurant ${first.id}"))
        }
        route("GET /api/restaurants/{restaurantId}") {
            json(answerRestaurant(data.restaurant(params["restaurantId"]) ?: throw ApiError(404, "No such restaurant")))
        }
        route("GET /api/restaurants/{restaurantId}/menu") {
            data.restaurant(params["restaurantId"]) ?: throw ApiError(404, "No such restaurant")
            json(data.menu(params["restaurantId"]) ?: throw ApiError(404, "No menu for this restaurant"))
        }
        route("GET /legal/ccpa") { legalPage("Your California privacy rights", "We do not sell your personal information.") }
        route("GET /legal/delete-account") {
            legalPage("Delete your account", "Write to privacy@garrero.example from your account's email to have it deleted.")
        }
    }

    private fun legalPage(title: String, text: String) = Reply(200,
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
            "<body><h1>$title</h1><p>$text</p><p>${data.company.name}</p></body></html>", "text/html; charset=utf-8")
}

/** Runs the server by hand: args[0] is the port (default 8089), args[1] the data file. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8089
    val server = args.getOrNull(1)?.let { OrderingApiServer(File(it)) } ?: OrderingApiServer()
    server.start(port)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println("Ordering API stand-in on http://127.0.0.1:$port/api/")
    Thread.currentThread().join()
}
