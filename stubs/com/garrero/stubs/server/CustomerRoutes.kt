// Stand-in for the ordering REST API (the restaurant company's backend), used by the tests and the
// start command. This file: customers, sessions, passwords, profile, cards, addresses, devices.
package com.garrero.stubs.server

import com.zalrofen.models.Address
import com.zalrofen.models.Authentication
import com.zalrofen.models.Billing
import com.zalrofen.models.Delivery
import com.zalrofen.models.DeviceToken
import com.zalrofen.models.Error
import com.zalrofen.models.PaymentMethod
import com.zalrofen.models.User
import java.time.YearMonth

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

internal fun fieldError(field: String, message: String) = Error("400", field, message)

/**
 * Creates and attaches missing billing and cards, so cards added here stay on the user.
 */
internal val User.cards: MutableList<PaymentMethod>
    get() = (billing ?: Billing().also { billing = it }).let { b -> b.cards ?: mutableListOf<PaymentMethod>().also { b.cards = it } }

internal val User.addresses: MutableList<Address>
    get() = (delivery ?: Delivery().also { delivery = it }).let { d -> d.addresses ?: mutableListOf<Address>().also { d.addresses = it } }

/**
 * A missing password counts as length 0.
 */
private fun passwordErrors(password: String?) =
    if ((password?.length ?: 0) < 6) listOf(fieldError("password", "Password must be at least 6 characters")) else emptyList()

private fun nameErrors(user: User) = listOfNotNull(
    if (user.firstName.isBlank()) fieldError("first_name", "First name is required") else null,
    if (user.lastName.isBlank()) fieldError("last_name", "Last name is required") else null,
)

/** Card brand from the number's prefix. */
internal fun cardType(number: String): String {
    // toInt throws on a non-digit. The cards route calls this only after cardErrors found 13 to 19
    // digits.
    val prefix2 = number.take(2).toInt()
    val prefix4 = number.take(4).toInt()
    return when {
        number.startsWith("4") -> "Visa"
        prefix2 in 51..55 || prefix4 in 2221..2720 -> "Mastercard"
        prefix2 == 34 || prefix2 == 37 -> "Amex"
        prefix4 == 6011 || prefix2 == 65 -> "Discover"
        else -> "Card"
    }
}

/**
 * From the right, every second digit is doubled, less 9 when over 9: "79927398713" sums to 70 and
 * passes. Empty input passes too.
 */
internal fun luhn(number: String): Boolean = number.reversed().mapIndexed { i, c ->
    val d = c - '0'
    if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
}.sum() % 10 == 0

private fun cardErrors(card: PaymentMethod): List<Error> {
    val number = card.number.orEmpty().filter { it != ' ' && it != '-' }
    val exp = Regex("(\\d{2})/(\\d{2})").matchEntire(card.expDate.orEmpty().trim())
    val month = exp?.groupValues?.get(1)?.toInt()
    return listOfNotNull(
        if (!number.all { it.isDigit() } || number.length !in 13..19 || !luhn(number))
            fieldError("number", "Card number is invalid") else null,
        when {
            exp == null || month !in 1..12 -> fieldError("exp_date", "Expiration date must be MM/YY")
            // YY is read as 20YY, and the expiry month itself still passes. month!! holds because
            // null failed the check above.
            YearMonth.of(2000 + exp.groupValues[2].toInt(), month!!) < YearMonth.now() -> fieldError("exp_date", "Card has expired")
            else -> null
        },
        if (!Regex("\\d{3,4}").matches(card.cvc.orEmpty())) fieldError("cvc", "Security code must be 3 or 4 digits") else null,
        if (card.zip.isNullOrBlank()) fieldError("zip", "ZIP code is required") else null,
    )
}

internal fun OrderingApiServer.customerRoutes() {
    route("POST /api/customers") {
        val body = body(User::class.java)
        val email = body.email?.trim().orEmpty()
        val errors = listOfNotNull(if (EMAIL.matches(email)) null else fieldError("email", "Enter a valid email address")) +
            passwordErrors(body.password) + nameErrors(body)
        if (errors.isNotEmpty()) throw ApiError(400, errors)
        if (data.customerByEmail(email) != null) throw ApiError(409, "An account with this email already exists", email)
        val user = User(body.firstName.trim(), body.lastName.trim(), body.phone).apply {
            id = data.nextId()
            this.email = email
            isOptout = body.isOptout
            billing = Billing().apply { cards = mutableListOf() }
            delivery = Delivery().apply { addresses = mutableListOf() }
        }
        data.customers += user
        // The !! holds since passwordErrors rejected a null password.
        data.passwords[user.id!!] = body.password!!
        json(user, 201, startSession(user))
    }
    route("POST /api/customers/login") {
        val auth = body(Authentication::class.java)
        // An unknown email and a wrong password give the same 401, and a null password never
        // matches.
        val user = data.customerByEmail(auth.email)?.takeIf { auth.password != null && data.passwords[it.id] == auth.password }
            ?: throw ApiError(401, "Invalid email or password")
        json(user, cookie = startSession(user))
    }
    route("GET /api/customers/session") { json(user()) }
    route("GET /api/customers/me") { json(user()) }
    route("POST /api/customers/logout") {
        sessionToken?.let { data.sessions.remove(it) }
        Reply(200, cookie = "session=; Path=/; Max-Age=0")
    }
    route("POST /api/customers/password/reset") {
        val auth = body(Authentication::class.java)
        if (auth.email.isNullOrBlank()) throw ApiError(400, "Email is required", "email")
        val user = data.customerByEmail(auth.email) ?: throw ApiError(404, "No account with this email", auth.email)
        // Six digits, zero-padded (42 gives "000042"), keyed by lowercased email; a new request
        // replaces the old code.
        data.resetCodes[user.email!!.lowercase()] = "%06d".format(random.nextInt(1_000_000))
        Reply(200)
    }
    route("POST /api/customers/password/change") {
        val auth = body(Authentication::class.java)
        val user = data.customerByEmail(auth.email)
        val code = user?.let { data.resetCodes[it.email!!.lowercase()] }
        // An unknown user, a missing code and a wrong code give one 400; the sent code is trimmed.
        if (user == null || code == null || code != auth.code?.trim()) throw ApiError(400, "Invalid or expired code", "code")
        // On failure here the code stays stored, so the user can retry.
        passwordErrors(auth.password).let { if (it.isNotEmpty()) throw ApiError(400, it) }
        data.passwords[user.id!!] = auth.password!!
        data.resetCodes.remove(user.email!!.lowercase())
        json(user, cookie = startSession(user))
    }
    route("PUT /api/customers/{userId}") {
        val user = ownUser()
        val body = body(User::class.java)
        // Validated before any change, so a refused update leaves the user unchanged.
        nameErrors(body).let { if (it.isNotEmpty()) throw ApiError(400, it) }
        user.firstName = body.firstName.trim()
        user.lastName = body.lastName.trim()
        user.phone = body.phone
        json(user)
    }
    route("PUT /api/customers/{userId}/notifications") {
        val user = ownUser()
        user.isOptout = body(User::class.java).isOptout
        json(user)
    }
    route("POST /api/customers/{userId}/cards") {
        val user = ownUser()
        val body = body(PaymentMethod::class.java)
        cardErrors(body).let { if (it.isNotEmpty()) throw ApiError(400, it) }
        // Only the brand, last four digits and expiry are kept, never the full number or CVC.
        val number = body.number!!.filter { it.isDigit() }
        val card = PaymentMethod().apply {
            id = data.nextId()
            cardType = cardType(number)
            cardNumberEnding = number.takeLast(4)
            expDate = body.expDate!!.trim()
        }
        user.cards += card
        json(card, 201)
    }
    route("DELETE /api/customers/{userId}/cards/{cardId}") {
        if (!ownUser().cards.removeIf { it.id == params["cardId"] }) throw ApiError(404, "No such card", params["cardId"])
        Reply(204, "")
    }
    route("POST /api/customers/{userId}/addresses") {
        val user = ownUser()
        val address = body(Address::class.java).apply { id = data.nextId(); errors = null }
        if (address.streetAddress1.isBlank()) throw ApiError(400, listOf(fieldError("street_address1", "Street address is required")))
        user.addresses += address
        json(address, 201)
    }
    route("PUT /api/customers/{userId}/addresses/{addressId}") {
        val addresses = ownUser().addresses
        val index = addresses.indexOfFirst { it.id == params["addressId"] }
        if (index < 0) throw ApiError(404, "No such address", params["addressId"])
        // The path id wins over the body's, and the whole address is replaced, not merged.
        val address = body(Address::class.java).apply { id = params["addressId"]; errors = null }
        if (address.streetAddress1.isBlank()) throw ApiError(400, listOf(fieldError("street_address1", "Street address is required")))
        addresses[index] = address
        json(address)
    }
    route("DELETE /api/customers/{userId}/addresses/{addressId}") {
        if (!ownUser().addresses.removeIf { it.id == params["addressId"] }) throw ApiError(404, "No such address", params["addressId"])
        Reply(204, "")
    }
    route("POST /api/devices") {
        val token = body(DeviceToken::class.java)
        if (token.token.isBlank()) throw ApiError(400, listOf(fieldError("token", "Token is required")))
        // Falls back to the session's entry; without a session it stays null.
        if (token.userIdOrEmail == null) token.userIdOrEmail = sessionToken?.let { data.sessions[it] }
        // One entry per token: re-registering replaces the old one.
        data.deviceTokens.removeIf { it.token == token.token }
        data.deviceTokens += token
        Reply(200)
    }
}
