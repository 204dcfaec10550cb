/*
 * Converts Address objects to and from JSON objects using Moshi's streaming reader and writer.
 * Reading walks the object's keys, sets matching fields on a fresh Address and skips unknown keys.
 * Writing passes the address and this adapter to writeAddressFields and opens the object with the
 * result. baseToJson writes the scalar fields one key at a time and leaves out the errors list.
 */
package com.zalrofen.services.api.jsonAdapters

import com.zalrofen.models.Address
import com.zalrofen.models.Error
import com.zalrofen.services.extensions.getArray
import com.zalrofen.services.extensions.getBoolean
import com.zalrofen.services.extensions.getDouble
import com.zalrofen.services.extensions.getName
import com.zalrofen.services.extensions.getString
import com.zalrofen.services.extensions.setKeyValue
import com.zalrofen.services.extensions.startObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import timber.log.Timber

class AddressJsonAdapter(val moshi: Moshi) : JsonAdapter<Address?>() {
    override fun toJson(jsonWriter: JsonWriter, value: Address?) {
        // A null address writes nothing at all, not even a JSON null.
        if (value != null) {
            // With serializeNulls on, null fields are written as JSON null instead of being
            // dropped; the flag stays set on the writer after this call.
            jsonWriter.serializeNulls = true
            jsonWriter.startObject(writeAddressFields(value, this))
        }
    }

    override fun fromJson(jsonReader: JsonReader): Address? {
        // Fields start at Address's own defaults. Most string and boolean keys keep the current
        // value when the reader yields null, while id, longitude, latitude, is_last_submitted,
        // delivery_instructions and errors take the result as it comes.
        val address = Address()
        try {
            jsonReader.startObject { jsonReader ->
                when (jsonReader.getName()) {
                    "id" -> address.id = jsonReader.getString()
                    "street_address1" -> address.streetAddress1 = jsonReader.getString() ?: address.streetAddress1
                    "street_address2" -> address.streetAddress2 = jsonReader.getString() ?: address.streetAddress2
                    "city" -> address.city = jsonReader.getString() ?: address.city
                    "state" -> address.state = jsonReader.getString() ?: address.state
                    "country" -> address.country = jsonReader.getString() ?: address.country
                    "zip" -> address.zip = jsonReader.getString() ?: address.zip
                    "longitude" -> address.longitude = jsonReader.getDouble()
                    "latitude" -> address.latitude = jsonReader.getDouble()
                    "is_google_place" -> address.isGooglePlace = jsonReader.getBoolean() ?: address.isGooglePlace
                    "formatted_address" -> address.formattedAddress = jsonReader.getString() ?: address.formattedAddress
                    "is_last_submitted" -> address.isLastSubmitted = jsonReader.getBoolean()
                    "delivery_instructions" -> address.deliveryInstructions = jsonReader.getString()
                    "errors" -> address.errors = jsonReader.getArray(moshi.adapter(Error::class.java))
                    else -> jsonReader.skipValue()
                }
            }
        } catch (e: IOException) {
            // A read error is logged rather than rethrown, so the caller gets whatever fields were
            // filled before it; this method never returns null.
            Timber.e(e)
        }

        return address
    }


    /**
     * Writes each field with setKeyValue in a fixed key order; zip and errors are not among the
     * keys written.
     */
    fun baseToJson(jsonWriter: JsonWriter, address: Address) {
        jsonWriter.setKeyValue("id", address.id)
        jsonWriter.setKeyValue("street_address1", address.streetAddress1)
        jsonWriter.setKeyValue("street_address2", address.streetAddress2)
        jsonWriter.setKeyValue("city", address.city)
        jsonWriter.setKeyValue("state", address.state)
        jsonWriter.setKeyValue("country", address.country)
        jsonWriter.setKeyValue("longitude", address.longitude)
        jsonWriter.setKeyValue("latitude", address.latitude)
        jsonWriter.setKeyValue("is_google_place", address.isGooglePlace)
        jsonWriter.setKeyValue("formatted_address", address.formattedAddress)
        jsonWriter.setKeyValue("is_last_submitted", address.isLastSubmitted)
        jsonWriter.setKeyValue("delivery_instructions", address.deliveryInstructions, true)
    }

}
