/*
 * Reads and writes DeliveryMapInfo zones as JSON with Moshi. Reading sets id, radius, type,
 * points, zipcodes and errors from matching keys and skips others, and type keeps its prior value
 * when the reader yields null. Points are gathered by readDeliveryPointsFields into a list of
 * lists of doubles. Writing enables null serialization and hands the fields to
 * writeDeliveryMapInfoFields. IO errors are logged, never thrown, so the caller always gets a
 * DeliveryMapInfo.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.DeliveryMapInfo
import com.zalrofen.models.Error
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getDouble
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.getString
import com.zalrofen.services.extensions.getStringArray
import com.zalrofen.services.extensions.startArray
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import timber.log.Timber

class DeliveryMapInfoJsonAdapter(val moshi: Moshi) : JsonAdapter<DeliveryMapInfo?>() {

    override fun toJson(jsonWriter: JsonWriter, value: DeliveryMapInfo?) {
        if (value != null) {
            jsonWriter.serializeNulls = true
            jsonWriter.startObject(writeDeliveryMapInfoFields(value, this))
        }
    }

    /**
     * With a null reader nothing is parsed and an empty zone is returned.
     */
    override fun fromJson(jsonReader: JsonReader?): DeliveryMapInfo? {
        val deliveryMapInfo = DeliveryMapInfo()
        try {
            jsonReader?.startObject { jsonReader ->
                when (jsonReader.getName()) {
                    "id" -> deliveryMapInfo.id = jsonReader.getString()
                    "radius" -> deliveryMapInfo.radius = jsonReader.getDouble()
                    "type" -> deliveryMapInfo.type = jsonReader.getString() ?: deliveryMapInfo.type
                    "points" -> {
                        // Points are read only when the value is an array; any other token for
                        // "points" is skipped.
                        if (jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY) {
                            // Nested point lists are collected, then assigned to the zone.
                            val pointsList = ArrayList<ArrayList<Double>>()
                            // Both lists go to readDeliveryPointsFields, and pointsList, whatever
                            // it then holds, replaces any earlier points on the zone.
                            val singleList = ArrayList<Double>()
                            jsonReader.startArray(readDeliveryPointsFields(singleList, pointsList))
                            deliveryMapInfo.points = pointsList
                        } else jsonReader.skipValue()
                    }
                    "zipcodes" -> deliveryMapInfo.zipcodes = jsonReader.getStringArray()
                    "errors" -> deliveryMapInfo.errors = jsonReader.getArray(moshi.adapter(Error::class.java))
                    // A null name matches here, so no value is skipped for it.
                    null -> Unit
                    else -> jsonReader.skipValue()
                }
            }
        } catch (e: IOException) {
            Timber.e(e)
        }

        return deliveryMapInfo
    }
}
