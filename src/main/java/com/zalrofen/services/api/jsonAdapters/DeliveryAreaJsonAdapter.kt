/*
 * Reads and writes DeliveryArea objects as JSON with Moshi, keeping an id and a list of delivery
 * ranges decoded by Moshi's DeliveryRange adapter. Writing sets serializeNulls and hands the
 * fields to writeDeliveryAreaFields. Read errors are logged and the object built so far is
 * returned.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.DeliveryArea
import com.zalrofen.models.DeliveryRange
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.getString
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import timber.log.Timber

class DeliveryAreaJsonAdapter(val moshi: Moshi) : JsonAdapter<DeliveryArea?>() {

    override fun toJson(jsonWriter: JsonWriter, value: DeliveryArea?) {
        if (value != null) {
            jsonWriter.serializeNulls = true
            jsonWriter.startObject(writeDeliveryAreaFields(value, this))
        }
    }

    /**
     * The reader may be null; the safe call then skips parsing and an empty DeliveryArea comes
     * back.
     */
    override fun fromJson(jsonReader: JsonReader?): DeliveryArea? {
        val deliveryArea = DeliveryArea()
        try {
            // The value of a key other than id or delivery_ranges is skipped.
            jsonReader?.startObject { jsonReader ->
                when (jsonReader.getName()) {
                    "id" -> deliveryArea.id = jsonReader.getString()
                    "delivery_ranges" -> {
                        // A null array result keeps the existing ranges instead of clearing them.
                        deliveryArea.deliveryRanges = jsonReader.getArray(moshi.adapter(DeliveryRange::class.java))
                            ?: deliveryArea.deliveryRanges
                    }
                    else -> jsonReader.skipValue()
                }
            }
        } catch (e: IOException) {
            Timber.e(e)
        }

        return deliveryArea
    }
}
