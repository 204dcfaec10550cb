package com.garrero.utils.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.zalrofen.models.Address
import com.zalrofen.models.AutoCompleteParent
import com.zalrofen.models.Curbside
import com.zalrofen.models.DeliveryArea
import com.zalrofen.models.DeliveryMapInfo
import com.zalrofen.services.api.jsonAdapters.AddressJsonAdapter
import com.zalrofen.services.api.jsonAdapters.AutoCompleteParentJsonAdapter
import com.zalrofen.services.api.jsonAdapters.CurbsideJsonAdapter
import com.zalrofen.services.api.jsonAdapters.DeliveryAreaJsonAdapter
import com.zalrofen.services.api.jsonAdapters.DeliveryMapInfoJsonAdapter
import org.threeten.bp.LocalDateTime

object API {

    /** The committed adapters for their models, reflection for every other model. */
    val moshi: Moshi = Moshi.Builder()
        .add(JsonAdapter.Factory { type, _, moshi ->
            // The committed adapters write nothing for null, so null is written here
            when (type) {
                Address::class.java -> AddressJsonAdapter(moshi)
                AutoCompleteParent::class.java -> AutoCompleteParentJsonAdapter(moshi)
                Curbside::class.java -> CurbsideJsonAdapter(moshi)
                DeliveryArea::class.java -> DeliveryAreaJsonAdapter(moshi)
                DeliveryMapInfo::class.java -> DeliveryMapInfoJsonAdapter(moshi)
                else -> null
            }?.let { adapter -> writingNulls(adapter) }
        })
        .add(LocalDateTimeAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()

    private fun <T> writingNulls(adapter: JsonAdapter<T>) = object : JsonAdapter<T>() {
        override fun fromJson(reader: JsonReader): T? = adapter.fromJson(reader)

        override fun toJson(writer: JsonWriter, value: T?) {
            if (value == null) writer.nullValue() else adapter.toJson(writer, value)
        }
    }

    private object LocalDateTimeAdapter {
        @ToJson fun toJson(value: LocalDateTime): String = value.toString()
        @FromJson fun fromJson(value: String): LocalDateTime = LocalDateTime.parse(value)
    }
}
