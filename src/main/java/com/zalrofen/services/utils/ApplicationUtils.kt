package com.zalrofen.services.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import org.threeten.bp.LocalTime
import timber.log.Timber

object ApplicationUtils {
    /** 0 morning (5:00-11:59), 1 afternoon (12:00-16:59), 2 evening (17:00-21:59), 3 night. */
    fun getTimeOfDay(time: LocalTime = LocalTime.now()): Int = when (time.hour) {
        in 5..11 -> 0
        in 12..16 -> 1
        in 17..21 -> 2
        else -> 3
    }

    /** Shows the point, named label, in Google Maps (or the map app the device has), to get directions there. */
    fun callGoogleMaps(context: Context, lat: Double, lng: Double, label: String) {
        // The label is percent-encoded so spaces, '&' or '?' in it keep the query intact.
        start(context, Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$lat,$lng(${Uri.encode(label)})")))
    }

    /** Opens the dialer with the number. */
    fun callIntent(context: Context, phone: String) {
        // ACTION_DIAL only fills in the number and the user places the call, so no call permission
        // is needed.
        start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // No app on the device handles it.
            Timber.e(e)
        }
    }
}
