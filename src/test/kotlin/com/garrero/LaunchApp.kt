package com.garrero

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (see README): starts the app the way a launcher would, with Robolectric as
 * the device and the API stand-in running; follows the splash to the screen it opens, prints that
 * screen's texts and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
class LaunchApp {

    @Test
    fun launch() {
        val server = startApiServer()
        try {
            val splash = launchFromLauncher().get()
            // Twice the 10 s default, for the whole splash flow to reach its next screen.
            waitUntil(20_000, "the splash to open the next screen") { shadowOf(splash).peekNextStartedActivity() != null }
            // nextStartedActivity takes the intent off the queue. peek above left it there.
            val intent = shadowOf(splash).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val next = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // let the screen's animations end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            println("screen: ${next.javaClass.simpleName}")
            next.visibleTexts().forEach { println("  $it") }
            screenshot(next)
        } finally {
            server.stop()
        }
    }

    private fun screenshot(activity: Activity) {
        val root = activity.window.decorView
        // At w360dp-h640dp-mdpi the decor view is laid out at about 360×640 px. createBitmap
        // throws if either size is 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // -Dscreenshot.dir overrides the default folder.
        val out = File(System.getProperty("screenshot.dir", "target/screenshots"), "launch.png")
        out.parentFile!!.mkdirs()
        // PNG is lossless, so the quality value 100 has no effect.
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath} ${root.width}x${root.height}")
    }
}
