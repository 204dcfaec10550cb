/*
 * Writers put a model's keys, in a fixed order, between the braces the caller opens; readers
 * handle one name/value pair or one array element per call. Nested models go through the owning
 * adapter's moshi, so whatever adapter moshi holds for that class writes or reads them. A null
 * list is written as an explicit JSON null under its key, never as a missing key.
 */
package com.zalrofen.services.api.jsonAdapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.zalrofen.models.Address
import com.zalrofen.models.AutoCompleteItem
import com.zalrofen.models.AutoCompleteParent
import com.zalrofen.models.Curbside
import com.zalrofen.models.DeliveryArea
import com.zalrofen.models.DeliveryMapInfo
import com.zalrofen.models.DeliveryRange
import com.zalrofen.models.Error
import com.zalrofen.models.Vehicle
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.setKeyValue
import com.zalrofen.services.extensions.startArray

/*
 * The field readers and writers that the JSON adapters hand to startObject and startArray.
 */

fun writeAddressFields(address: Address, adapter: AddressJsonAdapter): (JsonWriter) -> Unit = { writer ->
    adapter.baseToJson(writer, address)
    writer.setKeyValue("zip", address.zip)
}

/**
 * Writes only the "o" key: the results as an array of AutoCompleteItem, or null when there are
 * none.
 */
fun writeAutoCompleteParentFields(value: AutoCompleteParent, adapter: AutoCompleteParentJsonAdapter): (JsonWriter) -> Unit =
    { writer -> writer.setArray("o", value.autoCompleteResults, adapter.moshi.adapter(AutoCompleteItem::class.java)) }

/**
 * nullSafe writes a null vehicle as JSON null instead of passing null to the Vehicle adapter.
 */
fun writeCurbsideFields(value: Curbside, adapter: CurbsideJsonAdapter): (JsonWriter) -> Unit = { writer ->
    writer.name("vehicle")
    adapter.moshi.adapter(Vehicle::class.java).nullSafe().toJson(writer, value.vehicle)
}

/** Reads one name/value pair of a curbside object; unknown keys are skipped. */
fun readCurbsideFields(curbside: Curbside, adapter: CurbsideJsonAdapter): (JsonReader) -> Unit = { reader ->
    when (reader.getName()) {
        "vehicle" -> curbside.vehicle = adapter.moshi.adapter(Vehicle::class.java).nullSafe().fromJson(reader)
        // When getName returns null it has already skipped the stray value, so nothing more is
        // read here; skipping again would swallow the next pair.
        null -> Unit
        else -> reader.skipValue()
    }
}

fun writeDeliveryAreaFields(value: DeliveryArea, adapter: DeliveryAreaJsonAdapter): (JsonWriter) -> Unit = { writer ->
    writer.setKeyValue("id", value.id)
    writer.setArray("delivery_ranges", value.deliveryRanges, adapter.moshi.adapter(DeliveryRange::class.java))
}

/**
 * Points go out as an array of arrays, e.g. [[40.7, -74.0], [40.8, -74.1]], and zipcodes as a flat
 * array; either is JSON null when absent.
 */
fun writeDeliveryMapInfoFields(value: DeliveryMapInfo, adapter: DeliveryMapInfoJsonAdapter): (JsonWriter) -> Unit = { writer ->
    writer.setKeyValue("id", value.id)
    writer.setKeyValue("radius", value.radius)
    writer.setKeyValue("type", value.type)
    writer.name("points")
    value.points?.let { points ->
        writer.beginArray()
        points.forEach { point ->
            writer.beginArray()
            point.forEach { writer.value(it) }
            writer.endArray()
        }
        writer.endArray()
    } ?: writer.nullValue()
    writer.name("zipcodes")
    value.zipcodes?.let { zipcodes ->
        writer.beginArray()
        zipcodes.forEach { writer.value(it) }
        writer.endArray()
    } ?: writer.nullValue()
    writer.setArray("errors", value.errors, adapter.moshi.adapter(Error::class.java))
}

/** Reads one [lat, lng] element of a points array into pointsList, through singleList. */
fun readDeliveryPointsFields(singleList: ArrayList<Double>, pointsList: ArrayList<ArrayList<Double>>): (JsonReader) -> Unit = { reader ->
    singleList.clear()
    reader.startArray(SingleDoubleReader(singleList))
    if (singleList.isNotEmpty()) pointsList.add(ArrayList(singleList))
}

/**
 * A null list gives JSON null; an empty one gives [], and otherwise each element is written in
 * order through adapter.
 */
private fun <T> JsonWriter.setArray(key: String, list: List<T>?, adapter: JsonAdapter<T>) {
    name(key)
    if (list == null) {
        nullValue()
        return
    }
    beginArray()
    list.forEach { adapter.toJson(this, it) }
    endArray()
}
