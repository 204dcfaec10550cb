/*
 * Reads and writes AutoCompleteParent objects as JSON with Moshi. Reading fills only
 * autoCompleteResults, from an array under the key o, and decodes each element with Moshi's
 * adapter for AutoCompleteItem; every other key is skipped. Writing turns on null serialization
 * and hands the fields to writeAutoCompleteParentFields. A read error is logged and the partly
 * filled object is returned.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.AutoCompleteItem
import com.zalrofen.models.AutoCompleteParent
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import timber.log.Timber

class AutoCompleteParentJsonAdapter(val moshi: Moshi) : JsonAdapter<AutoCompleteParent?>() {

    override fun toJson(jsonWriter: JsonWriter, value: AutoCompleteParent?) {
        if (value != null) {
            jsonWriter.serializeNulls = true
            jsonWriter.startObject(writeAutoCompleteParentFields(value, this))
        }
    }

    override fun fromJson(jsonReader: JsonReader): AutoCompleteParent? {
        val autoCompleteParent = AutoCompleteParent()
        try {
            jsonReader.startObject { jsonReader ->
                when (jsonReader.getName()) {
                    "o" -> autoCompleteParent.autoCompleteResults =
                        jsonReader.getArray(moshi.adapter(AutoCompleteItem::class.java))
                    else -> jsonReader.skipValue()
                }
            }
        } catch (e: IOException) {
            Timber.e(e)
        }

        // Never null, even for malformed input.
        return autoCompleteParent
    }
}
