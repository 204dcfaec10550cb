/*
 * Reads and writes Curbside objects as JSON, handing field work in both directions to
 * readCurbsideFields and writeCurbsideFields with this adapter passed along. A null value writes
 * nothing, and a read IOException is logged while the fresh or partly filled Curbside is returned.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.Curbside
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import timber.log.Timber

class CurbsideJsonAdapter(val moshi: Moshi) : JsonAdapter<Curbside?>() {

    override fun toJson(jsonWriter: JsonWriter, value: Curbside?) {
        if (value != null) {
            jsonWriter.serializeNulls = true
            jsonWriter.startObject(writeCurbsideFields(value, this))
        }
    }

    override fun fromJson(jsonReader: JsonReader): Curbside? {
        val curbside = Curbside()
        try {
            jsonReader.startObject(readCurbsideFields(curbside, this))
        } catch (e: IOException) {
            Timber.e(e)
        }
        return curbside
    }
}
