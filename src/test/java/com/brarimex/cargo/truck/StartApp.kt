/*
 * Drives the app from its launcher intent through each screen it starts, capturing each one.
 * start() builds the launcher activity, clicks its btnOk if it has one, and then builds the
 * started activities one at a time until none is left. screen() lays the decor view out at a fixed
 * 1080x1920 and writes a PNG numbered by count.
 */
package com.brarimex.cargo.truck

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.brarimex.cargo.truck.ui.SplashActivity
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start in its host: TruckApp is created, SplashActivity is launched by its MAIN/LAUNCHER
 * intent, the consent is agreed and the main looper runs on; every screen reached is printed and
 * saved as a PNG under target/screens. Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    /**
     * The path is relative to the test JVM's working directory, and mkdirs leaves an existing
     * folder as it is.
     */
    private val out = File("target/screens").apply { mkdirs() }
    /**
     * Used as a file-name prefix, so the captures sort in the order the screens were reached.
     */
    private var count = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("API replacement: " + System.getProperty("cargo.server"))
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashActivity::class.java.name)
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        screen(activity)
        // With ?. the click is skipped when the screen has no btnOk.
        activity.findViewById<View>(R.id.btnOk)?.performClick()
        // Advances three seconds of main-looper clock so that delayed work posted after the click
        // becomes due and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        while (true) {
            // nextStartedActivity removes the intent it returns, so the loop ends once no screen
            // has started another.
            val next = shadowOf(app).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(next.component!!.className) as Class<out Activity>
            // setup() runs the activity through create, start and resume before it is captured.
            activity = Robolectric.buildActivity(cls, next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            screen(activity)
        }
    }

    private fun screen(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        // EXACTLY specs force the fixed size whatever the layout params say; without measure and
        // layout the decor view would draw at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        root.draw(Canvas(bitmap))
        val file = File(out, "${++count}-${activity.javaClass.simpleName}.png")
        // The quality of 100 has no effect for PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${activity.javaClass.name} -> ${file.absolutePath}")
    }
}
