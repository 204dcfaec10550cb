package com.zalrofen.services.utils

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import timber.log.Timber

/** One position of the device, from the location manager. */
object LocationProvider {
    private const val TIMEOUT_MS = 10_000L

    /**
     * Calls callback once on the main thread: with the last known position if there is one, else
     * with the next fix, or with (false, null) when none comes within ten seconds, the location is
     * off, or permission is missing.
     */
    @Suppress("MissingPermission", "DEPRECATION")
    fun requestSingleUpdate(context: Context, callback: (success: Boolean, location: Location?) -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        try {
            // Only enabled providers are asked. With none enabled, the callback gets (false, null)
            // at once.
            val providers = manager?.getProviders(true).orEmpty()
            // The newest fix across providers by its time. Its age is not checked.
            val last = providers.mapNotNull { manager?.getLastKnownLocation(it) }.maxByOrNull { it.time }
            // The callback is posted even here, so it never runs inside this call.
            if (last != null || providers.isEmpty()) {
                handler.post { callback(last != null, last) }
                return
            }
            // The listener and the timeout both run on the main looper, so this plain flag needs
            // no locking.
            var answered = false
            val listener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    if (answered) return
                    answered = true
                    // This unregisters the listener from every provider, so fixes from the others
                    // are ignored.
                    manager?.removeUpdates(this)
                    callback(true, location)
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
                override fun onProviderEnabled(provider: String) = Unit
                override fun onProviderDisabled(provider: String) = Unit
            }
            // One single update is requested per provider, and the first fix wins.
            providers.forEach { manager?.requestSingleUpdate(it, listener, Looper.getMainLooper()) }
            // The timeout is not cancelled after a fix. The flag makes it do nothing then.
            handler.postDelayed({
                if (!answered) {
                    answered = true
                    manager?.removeUpdates(listener)
                    callback(false, null)
                }
            }, TIMEOUT_MS)
        } catch (e: SecurityException) {
            Timber.e(e)
            handler.post { callback(false, null) }
        }
    }
}
