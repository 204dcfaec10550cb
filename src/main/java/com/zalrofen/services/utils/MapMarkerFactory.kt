package com.zalrofen.services.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Round map marker icons made from drawables, one per drawable, kept until [recycle]. Safe to call
 * from any thread. The Maps SDK must be initialised first (MapsInitializer.initialize).
 */
class MapMarkerFactory {
    private val bitmaps = HashMap<Int, Bitmap>()
    private val markers = HashMap<Int, BitmapDescriptor>()

    /** The drawable drawn inside a circle (the drawable's size; 40dp when it has none). */
    fun getRoundMarker(context: Context, @DrawableRes res: Int): BitmapDescriptor = synchronized(this) {
        // One marker per drawable. Later calls return the cached one, even with a different
        // context.
        markers[res] ?: run {
            val bitmap = roundBitmap(context, res)
            BitmapDescriptorFactory.fromBitmap(bitmap).also {
                // The bitmaps are kept so that recycle can free them.
                bitmaps[res] = bitmap
                markers[res] = it
            }
        }
    }

    /** Frees the bitmaps made so far; later calls make new ones. */
    fun recycle() = synchronized(this) {
        // Bitmaps already recycled are skipped.
        bitmaps.values.forEach { if (!it.isRecycled) it.recycle() }
        bitmaps.clear()
        // Both maps are cleared together, so no cached marker outlives its bitmap.
        markers.clear()
    }

    private fun roundBitmap(context: Context, @DrawableRes res: Int): Bitmap {
        // An unknown drawable throws instead of giving an empty marker.
        val drawable = ContextCompat.getDrawable(context, res)
            ?: throw Resources.NotFoundException("drawable $res")
        // 40dp in pixels. At density 2.625 that is 105 px.
        val fallback = (40 * context.resources.displayMetrics.density).roundToInt()
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: fallback
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: fallback
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The circle's diameter is the shorter side: 120x80 gives a radius of 40 at the centre.
        // The corners stay transparent because a new ARGB_8888 bitmap starts transparent.
        canvas.clipPath(Path().apply {
            addCircle(width / 2f, height / 2f, min(width, height) / 2f, Path.Direction.CW)
        })
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
