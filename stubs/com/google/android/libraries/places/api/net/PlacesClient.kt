// Stand-in for the Google Places SDK (not served by Maven Central): the client that
// Places.createClient gives. Answers come as completed Tasks, whose listeners run on the main thread.
package com.google.android.libraries.places.api.net

import com.google.android.gms.tasks.Task

/**
 * Only these two calls exist here; the SDK's client also has photo and current-place calls.
 */
interface PlacesClient {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>
}
