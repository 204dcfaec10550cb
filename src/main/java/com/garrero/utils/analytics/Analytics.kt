package com.garrero.utils.analytics

import com.amplitude.api.Amplitude
import com.zalrofen.models.Restaurant
import com.zalrofen.services.utils.doAsync
import org.json.JSONObject

/** The app's events, sent to Amplitude. */
object Analytics {
    /** The last screen a view event was sent for; a repeated view of it is not sent again. */
    @Volatile
    var lastScreenName: String? = null

    /**
     * Runs as ViewScreenTask through doAsync, not on the caller's thread.
     */
    fun viewScreen(screenName: String, source: String? = null, additionalProperties: Map<String, Any>? = null) {
        doAsync(task = ViewScreenTask(screenName, source, additionalProperties))
    }

    fun additionalInfo(screenName: String, additionalProperties: Map<String, Any>? = null) {
        doAsync(task = AdditionalInfoTask(additionalProperties, screenName))
    }

    fun startOrder(source: String) = log("Start Order", "Source" to source)

    fun changeRestaurantLocation(restaurant: Restaurant?) =
        log("Change Restaurant Location", "Restaurant ID" to restaurant?.id.orEmpty(), "Restaurant" to restaurant?.name.orEmpty())

    fun callCTA(source: String) = log("Call", "Source" to source)

    private fun log(event: String, vararg properties: Pair<String, Any>) {
        // Logged on the calling thread. A repeated key keeps its last value, as mapOf does.
        Amplitude.getInstance().logEvent(event, JSONObject(mapOf(*properties)))
    }
}
