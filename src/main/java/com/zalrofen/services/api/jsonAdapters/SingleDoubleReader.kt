/*
 * Appends each number read from a JsonReader to a shared list, ignoring reads for which getDouble
 * yields null.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.services.extensions.getDouble
import com.squareup.moshi.JsonReader

class SingleDoubleReader(private val singleList: ArrayList<Double>) : (JsonReader) -> Unit {
    override fun invoke(reader: JsonReader) {
        reader.getDouble()?.let { singleDouble -> singleList.add(singleDouble) }
    }
}
