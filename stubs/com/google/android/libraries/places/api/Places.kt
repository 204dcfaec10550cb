// Stand-in for the Google Places SDK (not served by Maven Central): Places.initialize / createClient,
// and a small working client that answers from the place list in stubs/places-data.json (read from
// the working directory; tests run in the project root). As in the real SDK, createClient throws
// until Places.initialize has run.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

object Places {
    /** Stand-in only: the place list the client answers from, relative to the working directory. */
    const val DATA_FILE = "stubs/places-data.json"

    @Volatile
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) = initialize(context, apiKey, null)

    @JvmStatic
    fun initialize(context: Context, apiKey: String, locale: Locale?) {
        require(apiKey.isNotEmpty()) { "API Key must not be null or empty" }
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    @JvmStatic
    fun deinitialize() {
        apiKey = null
    }

    /** A client over the places in DATA_FILE (read now). */
    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first." }
        // Each client reads the file once, when it is made. A missing file makes this call throw
        // IllegalStateException, which the SDK's createClient never does, since it reads no file.
        return StandInPlacesClient(StoredPlace.load(File(DATA_FILE)))
    }
}

/** PlacesStatusCodes.NOT_FOUND: the place id is unknown. */
private const val NOT_FOUND = 9011

/** The real service answers at most five predictions. */
private const val MAX_PREDICTIONS = 5

private val WORD = Regex("[\\p{L}\\p{N}]+")

private fun words(text: String): List<String> = WORD.findAll(text.lowercase(Locale.ROOT)).map { it.value }.toList()

private class StoredPlace(
    val place: Place,
    val primaryText: String,
    val secondaryText: String,
    val countryCode: String?
) {
    val types: List<Place.Type> = place.types.orEmpty()
    val words: List<String> = words("${place.name.orEmpty()} ${place.address.orEmpty()} $secondaryText")

    companion object {
        fun load(file: File): List<StoredPlace> {
            check(file.isFile) { "Places stand-in: no place list at ${file.absolutePath}" }
            val places = JSONObject(file.readText()).getJSONArray("places")
            return (0 until places.length()).map { parse(places.getJSONObject(it)) }
        }

        private fun parse(json: JSONObject): StoredPlace {
            val components = json.getJSONArray("address_components").objects().map {
                AddressComponent(it.getString("name"), it.optString("short_name").ifEmpty { null }, it.getJSONArray("types").strings())
            }
            val place = Place(
                id = json.getString("id"),
                name = json.getString("name"),
                address = json.getString("address"),
                latLng = LatLng(json.getDouble("lat"), json.getDouble("lng")),
                addressComponents = AddressComponents(components),
                plusCode = json.optString("plus_code").ifEmpty { null },
                types = json.getJSONArray("types").strings().map { Place.Type.fromApiName(it) }
            )
            return StoredPlace(
                place,
                json.optString("primary_text").ifEmpty { place.name!! },
                json.getString("secondary_text"),
                components.firstOrNull { "country" in it.types }?.shortName
            )
        }

        private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
        private fun JSONArray.strings() = (0 until length()).map { getString(it) }
    }
}

private class StandInPlacesClient(private val places: List<StoredPlace>) : PlacesClient {

    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val queryWords = words(request.query.orEmpty())
        val origin = request.origin
        // Only a RectangularBounds bias reorders results here. Any other kind of bias is ignored,
        // while the SDK applies it.
        val bias = request.locationBias as? RectangularBounds
        // Matching here is by word prefix against the stored name, address and secondary text, and
        // every query word must match. The service matches and ranks by its own rules, so its
        // lists may differ.
        val found = if (queryWords.isEmpty()) emptyList() else places
            .filter { place -> queryWords.all { q -> place.words.any { it.startsWith(q) } } }
            .filter { place -> request.countries.isEmpty() || request.countries.any { it.equals(place.countryCode, ignoreCase = true) } }
            .filter { place -> request.typeFilter?.let { place.types.any { type -> type in it.types() } } ?: true }
            .let { list ->
                when {
                    origin != null -> list.sortedBy { distanceMeters(origin, it.place.latLng!!) }
                    bias != null -> list.sortedBy { if (bias.contains(it.place.latLng!!)) 0 else 1 }
                    else -> list
                }
            }
            .take(MAX_PREDICTIONS)
        val predictions = found.map {
            AutocompletePrediction(
                placeId = it.place.id!!,
                placeTypes = it.types,
                distanceMeters = origin?.let { o -> distanceMeters(o, it.place.latLng!!).roundToInt() },
                primaryText = it.primaryText,
                secondaryText = it.secondaryText,
                queryWords = queryWords
            )
        }
        return Task.forResult(FindAutocompletePredictionsResponse.newInstance(predictions))
    }

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val stored = places.firstOrNull { it.place.id == request.placeId }?.place
            ?: return Task.forException(ApiException(NOT_FOUND))
        val fields = request.placeFields
        fun <T> keep(field: Place.Field, value: T): T? = if (field in fields) value else null
        val place = Place(
            id = keep(Place.Field.ID, stored.id),
            name = keep(Place.Field.NAME, stored.name),
            address = keep(Place.Field.ADDRESS, stored.address),
            latLng = keep(Place.Field.LAT_LNG, stored.latLng),
            addressComponents = keep(Place.Field.ADDRESS_COMPONENTS, stored.addressComponents),
            plusCode = keep(Place.Field.PLUS_CODE, stored.plusCode),
            types = keep(Place.Field.TYPES, stored.types)
        )
        return Task.forResult(FetchPlaceResponse.newInstance(place))
    }

    /** The place types that a TypeFilter lets through. */
    private fun TypeFilter.types(): Set<Place.Type> = when (this) {
        TypeFilter.ADDRESS -> setOf(Place.Type.STREET_ADDRESS, Place.Type.PREMISE, Place.Type.SUBPREMISE, Place.Type.ROUTE)
        TypeFilter.CITIES -> setOf(Place.Type.LOCALITY, Place.Type.ADMINISTRATIVE_AREA_LEVEL_3)
        TypeFilter.ESTABLISHMENT -> setOf(Place.Type.ESTABLISHMENT)
        TypeFilter.GEOCODE -> setOf(Place.Type.GEOCODE)
        TypeFilter.REGIONS -> setOf(
            Place.Type.LOCALITY, Place.Type.SUBLOCALITY, Place.Type.POSTAL_CODE, Place.Type.COUNTRY,
            Place.Type.ADMINISTRATIVE_AREA_LEVEL_1, Place.Type.ADMINISTRATIVE_AREA_LEVEL_2
        )
    }

    /** Great-circle distance in meters. */
    private fun distanceMeters(a: LatLng, b: LatLng): Double {
        val lat1 = Math.toRadians(a.latitude)
        val lat2 = Math.toRadians(b.latitude)
        val dLat = lat2 - lat1
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * 6371008.8 * asin(sqrt(h))
    }
}
