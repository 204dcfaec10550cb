/*
 * Builds the one network stack for the ordering API: a shared Moshi, an OkHttp client with the
 * session cookie jar and a User-Agent header, and the Retrofit services made from that client. The
 * cookie jar, retrofit and the services are lazy, so MyApplication.appContext is first read when
 * one of them is used.
 */
package com.garrero.utils.api

import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.utils.AppUtils
import com.garrero.utils.api.services.CompanyService
import com.garrero.utils.api.services.CustomerService
import com.garrero.utils.api.services.RestaurantService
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
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.threeten.bp.LocalDateTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

/**
 * The ordering REST API at the base URL of R.string.api_base_url. A call that cannot connect
 * answers with status 666, one that times out with 504, so that view models tell them apart from
 * the server's own answers.
 */
object API {

    /** The committed adapters for their models, reflection for every other model. */
    val moshi: Moshi = Moshi.Builder()
        .add(JsonAdapter.Factory { type, _, moshi ->
            // The committed adapters write nothing for null, so null is written here
            when (type) {
                // The factory ignores annotations and compares the exact Type, so only these five
                // classes get committed adapters. A List<Address> gets Moshi's list adapter, which
                // then asks here again for Address.
                Address::class.java -> AddressJsonAdapter(moshi)
                AutoCompleteParent::class.java -> AutoCompleteParentJsonAdapter(moshi)
                Curbside::class.java -> CurbsideJsonAdapter(moshi)
                DeliveryArea::class.java -> DeliveryAreaJsonAdapter(moshi)
                DeliveryMapInfo::class.java -> DeliveryMapInfoJsonAdapter(moshi)
                else -> null
            }?.let { adapter -> writingNulls(adapter) }
        })
        .add(LocalDateTimeAdapter)
        .add(PairAdapter)
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Created on first use and handed to the client, so persistCookies on it writes the same
     * cookies that requests use.
     */
    val cookieManager: SessionCookieJar by lazy { SessionCookieJar(MyApplication.appContext) }

    private val retrofit: Retrofit by lazy {
        val context = MyApplication.appContext
        // Read once, so every request of the process carries this User-Agent, replacing any that
        // the call set.
        val userAgent = AppUtils.getUserAgent(context)
        val client = OkHttpClient.Builder()
            .cookieJar(cookieManager)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val request = chain.request().newBuilder().header("User-Agent", userAgent).build()
                // Because the exception is caught in an application interceptor, an IOException
                // never reaches Retrofit: the call completes with a response whose isSuccessful is
                // false.
                try {
                    chain.proceed(request)
                } catch (e: SocketTimeoutException) {
                    // SocketTimeoutException is an IOException, so it has to be caught first or it
                    // would end up as 666.
                    failure(request, 504, e)
                } catch (e: IOException) {
                    failure(request, 666, e)
                }
            })
            .build()
        // Retrofit rejects a base URL that does not end in '/', and each service's relative path
        // is resolved against it.
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.api_base_url))
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    val company: CompanyService by lazy { retrofit.create(CompanyService::class.java) }
    val customer: CustomerService by lazy { retrofit.create(CustomerService::class.java) }
    val restaurant: RestaurantService by lazy { retrofit.create(RestaurantService::class.java) }

    /**
     * The synthetic response carries the exception's text as its status message and an empty body
     * of no media type.
     */
    private fun failure(request: okhttp3.Request, code: Int, e: IOException): Response =
        Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(code)
            .message(e.toString())
            .body("".toResponseBody(null))
            .build()

    private fun <T> writingNulls(adapter: JsonAdapter<T>) = object : JsonAdapter<T>() {
        override fun fromJson(reader: JsonReader): T? = adapter.fromJson(reader)

        override fun toJson(writer: JsonWriter, value: T?) {
            if (value == null) writer.nullValue() else adapter.toJson(writer, value)
        }
    }

    /** A pair of strings (a cart item's menu entry) as a two-element array. */
    private object PairAdapter {
        @ToJson fun toJson(value: Pair<String, String>): List<String> = value.toList()
        /**
         * Uses only the first two elements: ["a","b","c"] loses "c", and a one-element array
         * throws IndexOutOfBoundsException.
         */
        @FromJson fun fromJson(value: List<String>): Pair<String, String> = Pair(value[0], value[1])
    }

    private object LocalDateTimeAdapter {
        /**
         * toString leaves out zero seconds, giving HH:mm rather than HH:mm:ss; parse reads both
         * forms back.
         */
        @ToJson fun toJson(value: LocalDateTime): String = value.toString()
        @FromJson fun fromJson(value: String): LocalDateTime = LocalDateTime.parse(value)
    }
}
