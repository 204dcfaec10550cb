package com.garrero.utils.api

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the API's cookies (the session among them) in memory; persistCookies writes them to the
 * app's preferences, from where the next start reads them back.
 */
class SessionCookieJar(context: Context) : CookieJar {
    private val preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE)
    private val cookies = LinkedHashMap<String, Cookie>()

    init {
        // each value is "domain|cookie": the domain makes the URL the cookie is parsed for
        preferences.all.values.forEach { value ->
            val (domain, cookie) = value.toString().split("|", limit = 2)
            // Only the host matters for Cookie.parse to accept the cookie's domain.
            val url = HttpUrl.Builder().scheme("http").host(domain).build()
            Cookie.parse(url, cookie)?.let { cookies[key(it)] = it }
        }
    }

    /**
     * A cookie with the same domain, path and name replaces the one stored before it.
     */
    private fun key(cookie: Cookie) = "${cookie.domain}|${cookie.path}|${cookie.name}"

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { this.cookies[key(it)] = it }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Expired cookies are pruned only here, so the jar can hold them until the next request.
        this.cookies.values.removeAll { it.expiresAt < now }
        return this.cookies.values.filter { it.matches(url) }
    }

    @Synchronized
    fun persistCookies() {
        // Cleared first, so cookies dropped from memory do not survive in preferences.
        val editor = preferences.edit().clear()
        // Written as "domain|cookie", the same format init splits.
        cookies.forEach { (key, cookie) -> editor.putString(key, "${cookie.domain}|$cookie") }
        editor.apply()
    }
}
