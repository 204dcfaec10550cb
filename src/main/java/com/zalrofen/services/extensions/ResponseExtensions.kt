package com.zalrofen.services.extensions

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.zalrofen.models.Error
import retrofit2.Response
import timber.log.Timber

/** The errors of a failed response's body ({"errors": [...]}); null when the body has none. */
fun Response<*>.getErrors(moshi: Moshi): List<Error>? {
    // Every top-level value must parse as a list of Error, or the whole read gives null.
    val type = Types.newParameterizedType(Map::class.java, String::class.java, Types.newParameterizedType(List::class.java, Error::class.java))
    return readErrorBody { moshi.adapter<Map<String, List<Error>>>(type).fromJson(it)?.get("errors") }
}

/** A failed response's body read as a clazz; null when it is not one. */
fun <T> Response<*>.getModel(moshi: Moshi, clazz: Class<T>): T? = readErrorBody { moshi.adapter(clazz).fromJson(it) }

private fun <T> Response<*>.readErrorBody(read: (String) -> T?): T? = try {
    // string() consumes the error body, so only one of these reads per Response can see it.
    errorBody()?.string()?.takeIf { it.isNotBlank() }?.let(read)
} catch (e: Exception) {
    // A body of another shape is not an answer of this kind.
    Timber.e(e)
    null
}
