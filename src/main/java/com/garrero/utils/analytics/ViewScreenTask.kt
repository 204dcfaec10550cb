/*
 * Logs a "View <screen>" analytics event with the company id, an optional source and any extra
 * properties. It logs only when the screen differs from the last one logged, and records that
 * screen afterwards in Analytics.lastScreenName.
 */
package com.garrero.utils.analytics

import com.amplitude.api.Amplitude
import com.garrero.R
import com.garrero.application.MyApplication
import com.zalrofen.services.utils.AsyncContext
import org.json.JSONObject

internal class ViewScreenTask constructor(private val screenName: String,
                                          private val source: String?,
                                          private val additionalProperties: Map<String, Any>?) : (AsyncContext<Analytics>) -> Unit {
    override fun invoke(asyncContext: AsyncContext<Analytics>) {
        // Skip repeated view events for the same screen
        if (screenName != Analytics.lastScreenName) {
            val properties = hashMapOf<String, Any>("HQ ID" to MyApplication.appContext.getString(R.string.company_id))
            source?.let {
                properties["Source"] = it
            }
            if (additionalProperties != null) {
                // Extra properties are added last and can overwrite "HQ ID" or "Source".
                properties.putAll(additionalProperties)
            }
            Amplitude.getInstance().logEvent("View $screenName", JSONObject(properties))
            // The name is stored only after logging, so opening screen A twice in a row logs once,
            // while A, B, A logs three events.
            Analytics.lastScreenName = screenName
        }
    }
}
