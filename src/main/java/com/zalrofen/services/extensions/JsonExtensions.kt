package com.zalrofen.services.extensions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/*
 * Reading helpers for the hand-written JSON adapters. A value of an unexpected kind is skipped
 * and read as null, so that a reader never falls out of step and never throws a
 * JsonDataException at the adapters.
 */

/** Calls block once for each name/value pair of the next object; anything else is skipped. */
fun JsonReader.startObject(block: (JsonReader) -> Unit) {
    // A non-object is consumed, so the caller's reader is left on the next token either way.
    if (peek() != JsonReader.Token.BEGIN_OBJECT) {
        skipValue()
        return
    }
    beginObject()
    // block must consume exactly one name and its value per call; consuming less or more breaks
    // endObject or loops on the same token.
    while (hasNext()) block(this)
    endObject()
}

/** Calls block once for each element of the next array; anything else is skipped. */
fun JsonReader.startArray(block: (JsonReader) -> Unit) {
    if (peek() != JsonReader.Token.BEGIN_ARRAY) {
        skipValue()
        return
    }
    beginArray()
    // block must consume exactly one element per call.
    while (hasNext()) block(this)
    endArray()
}

/** The next name, or null when the next token is a value, which is then skipped. */
fun JsonReader.getName(): String? {
    if (peek() == JsonReader.Token.NAME) return nextName()
    skipValue()
    return null
}

fun JsonReader.getString(): String? = when (peek()) {
    // A number comes back as its text and a boolean as "true" or "false".
    JsonReader.Token.STRING, JsonReader.Token.NUMBER -> nextString()
    JsonReader.Token.BOOLEAN -> nextBoolean().toString()
    else -> skipValue().let { null }
}

fun JsonReader.getDouble(): Double? = when (peek()) {
    JsonReader.Token.NUMBER -> nextDouble()
    // A numeric string such as "3.5" is accepted; any other text reads as null, already consumed.
    JsonReader.Token.STRING -> nextString().toDoubleOrNull()
    else -> skipValue().let { null }
}

fun JsonReader.getBoolean(): Boolean? = when (peek()) {
    JsonReader.Token.BOOLEAN -> nextBoolean()
    else -> skipValue().let { null }
}

/** The elements of the next array read by adapter; null when the value is not an array. */
fun <T> JsonReader.getArray(adapter: JsonAdapter<T>): ArrayList<T>? {
    // Elements the adapter reads as null are dropped, so the list can be shorter than the JSON
    // array.
    if (peek() != JsonReader.Token.BEGIN_ARRAY) return skipValue().let { null }
    val list = ArrayList<T>()
    startArray { reader -> adapter.fromJson(reader)?.let { list.add(it) } }
    return list
}

fun JsonReader.getStringArray(): ArrayList<String>? {
    if (peek() != JsonReader.Token.BEGIN_ARRAY) return skipValue().let { null }
    val list = ArrayList<String>()
    startArray { reader -> reader.getString()?.let { list.add(it) } }
    return list
}

/** Writes an object whose name/value pairs block writes. */
fun JsonWriter.startObject(block: (JsonWriter) -> Unit) {
    beginObject()
    block(this)
    endObject()
}

/** Writes key and value; null is written as JSON null, and so is "" when emptyAsNull is set. */
fun JsonWriter.setKeyValue(key: String, value: Any?, emptyAsNull: Boolean = false) {
    name(key)
    when (value) {
        // Types not listed below are written as their toString().
        null -> nullValue()
        is String -> if (emptyAsNull && value.isEmpty()) nullValue() else value(value)
        is Boolean -> value(value)
        is Number -> value(value)
        else -> value(value.toString())
    }
}
