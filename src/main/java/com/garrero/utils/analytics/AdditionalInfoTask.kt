/*
 * Logs one analytics event per call, named after the screen with " Additional Info" added,
 * carrying the company id from resources and two availability flags worked out from the restaurant
 * selected in MemoryStorage. The task is a function of an AsyncContext but never reads it: all
 * inputs come from its constructor and from shared storage.
 */
package com.garrero.utils.analytics

import com.amplitude.api.Amplitude
import com.garrero.R
import com.garrero.application.MyApplication
import com.garrero.utils.storage.MemoryStorage
import com.zalrofen.services.utils.AsyncContext
import com.zalrofen.services.utils.RestaurantUtils
import org.json.JSONObject

internal class AdditionalInfoTask constructor(private val additionalProperties: Map<String, Any>?,
                                              private val screenName: String) : (AsyncContext<Analytics>) -> Unit {


    override fun invoke(asyncContext: AsyncContext<Analytics>) {
        val properties = hashMapOf<String, Any>(
                "HQ ID" to MyApplication.appContext.getString(R.string.company_id),
                "Delivers Now" to (MemoryStorage.selectedRestaurant?.run { RestaurantUtils.isAvailableNowForASAP(this, "delivery") }
                        ?: false),
                "Is Open" to (MemoryStorage.selectedRestaurant?.run {
                    // The fulfilment type falls back from the cart's fulfillmentMethod to its
                    // selected delivery type, then to "pickup" when neither exists. With no
                    // selected restaurant, both flags are false.
                    RestaurantUtils.isAvailableNowForASAP(
                            this,
                            MemoryStorage.shoppingCart?.fulfillmentMethod ?: MemoryStorage.shoppingCart?.orderOptions?.selectedDeliveryType ?: "pickup")} ?: false))

        if (additionalProperties != null) {
            // Caller properties go in after the defaults, so a caller key such as "Is Open"
            // replaces the computed value.
            properties.putAll(additionalProperties)
        }
        Amplitude.getInstance().logEvent("$screenName Additional Info", JSONObject(properties))
    }
}
