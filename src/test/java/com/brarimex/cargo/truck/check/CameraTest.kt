/*
 * Robolectric tests of the container-check camera screens. CameraKitActivity is driven through
 * flash, zoom, an OK with no photo, and a capture whose result must carry the key, the position
 * and a timestamp-named file. CheckCameraActivity is checked to stay usable when CameraX finds no
 * camera, and CheckMaskView's window is checked after two draws. The stored isCameraX choice is
 * checked to pick which screen CheckEnterActivity starts. item and intent() build the extras both
 * camera screens read, while app, useCameraX and idle come from this package's shared helpers.
 */
package com.brarimex.cargo.truck.check

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.check.AiCheckItem
import com.brarimex.cargo.truck.ui.check.CameraKitActivity
import com.brarimex.cargo.truck.ui.check.CheckCameraActivity
import com.brarimex.cargo.truck.ui.check.CheckEnterActivity
import com.brarimex.cargo.truck.ui.check.CheckMaskView
import com.brarimex.cargo.truck.waitFor
import com.camerakit.CameraKitView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {
    /**
     * The fifth slot, key05, with its step picture and the scan overlay that the camera screens
     * are expected to show.
     */
    private val item = AiCheckItem("key05", "箱门照", R.drawable.container_step_5, R.drawable.icon_scan_key05)
    /**
     * position 4 is the slot index that the result intent must echo back.
     */
    private fun intent(cls: Class<*>) = Intent(app, cls).putExtra("key", item).putExtra("position", 4)
    /**
     * Reads the resource id that the flash button's current drawable was created from, which tells
     * the on and off icons apart.
     */
    private fun flashIcon(a: Activity) = shadowOf((a.findViewById<ImageButton>(R.id.btnFlash)).drawable).createdFromResId

    @Test
    fun cameraKitCapturesAndReturnsKeyFileAndPosition() {
        val camera = Robolectric.buildActivity(CameraKitActivity::class.java, intent(CameraKitActivity::class.java)).setup().get()
        idle()
        val finder = camera.findViewById<CameraKitView>(R.id.view_finder)
        assertEquals(R.drawable.icon_scan_key05, shadowOf(camera.findViewById<ImageView>(R.id.scanView).drawable).createdFromResId)
        // flash on and off
        camera.findViewById<View>(R.id.btnFlash).performClick()
        // The first click sets flash to 1 and shows the on icon, and the second returns it to 0.
        assertEquals(1 to R.drawable.abc_camera_flash_on, finder.flash to flashIcon(camera))
        camera.findViewById<View>(R.id.btnFlash).performClick()
        assertEquals(0 to R.drawable.abc_camera_flash_off, finder.flash to flashIcon(camera))
        // zoom follows a drag by tens; progress set by code is ignored
        val bar = camera.findViewById<SeekBar>(R.id.touch_progress_bar)
        val zoom = shadowOf(bar).onSeekBarChangeListener
        // With fromUser true, progress 3 maps to a zoom of 30, ten per step.
        zoom.onProgressChanged(bar, 3, true)
        assertEquals(30f, finder.zoomFactor, 0.01f)
        // Changes with fromUser false are ignored, so the zoom stays at 30 until the drag to 0.
        zoom.onProgressChanged(bar, 7, false)
        zoom.onProgressChanged(bar, 0, true)
        assertEquals(0f, finder.zoomFactor, 0.01f)
        // OK without a photo
        camera.findViewById<View>(R.id.btnOk).performClick()
        // OK without a captured photo only toasts, and the screen stays open.
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast())
        assertFalse(camera.isFinishing)
        // capture: the photo is saved and returned at once
        camera.findViewById<View>(R.id.camera_capture_button).performClick()
        // Capture completes off the main thread; waitFor idles the looper until the screen
        // finishes with its result.
        assertTrue(waitFor { camera.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val data = shadowOf(camera).resultIntent
        assertEquals("key05" to 4, data.getStringExtra("key") to data.getIntExtra("position", -1))
        val file = File(data.getParcelableExtra<Uri>("fileUri")!!.path!!)
        // The photo must be saved in CheckCameraActivity's output folder.
        assertEquals(CheckCameraActivity.getOutputDirectory(app), file.parentFile)
        // The name pattern is year-month-day-hour-minute-second-millis.jpg.
        assertTrue(file.name.matches(Regex("""\d{4}-\d\d-\d\d-\d\d-\d\d-\d\d-\d{3}\.jpg""")))
        // The decoded photo is as wide as the viewfinder view.
        assertEquals(finder.width, file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }.width)
    }

    @Test
    fun cameraXWithoutCameraKeepsTheScreenUsable() {
        val camera = Robolectric.buildActivity(CheckCameraActivity::class.java, intent(CheckCameraActivity::class.java)).setup().get()
        // no camera device here: CameraX finds none and the screen says so
        assertTrue(waitFor(10) { ShadowToast.getTextOfLatestToast()?.startsWith("相机启动失败：No available camera") == true })
        assertEquals(R.drawable.icon_scan_key05, shadowOf(camera.findViewById<ImageView>(R.id.scanView).drawable).createdFromResId)
        camera.findViewById<View>(R.id.camera_capture_button).performClick()
        // Capture with no bound camera gives a toast, and OK without a photo then gives the same
        // toast as on CameraKit.
        assertEquals("相机未就绪", ShadowToast.getTextOfLatestToast())
        camera.findViewById<View>(R.id.btnOk).performClick()
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast())
        camera.findViewById<View>(R.id.btnFlash).performClick()
        // The flash icon still toggles with no camera bound.
        assertEquals(R.drawable.abc_camera_flash_on, flashIcon(camera))
        camera.findViewById<View>(R.id.btnFlash).performClick()
        assertEquals(R.drawable.abc_camera_flash_off, flashIcon(camera))
        // Zoom set by code must leave the screen open.
        camera.findViewById<SeekBar>(R.id.touch_progress_bar).progress = 5
        assertFalse(camera.isFinishing)
        camera.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(camera.isFinishing)
    }

    @Test
    fun scanMaskKeepsItsWindowClearOnRedraw() {
        val mask = CheckMaskView(app)
        mask.setImageBitmap(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888))
        mask.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        mask.layout(0, 0, 400, 600)
        val shot = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)
        // The bitmap is cleared before each of the two draws, so the pixels checked come from the
        // second draw alone.
        repeat(2) { shot.eraseColor(Color.TRANSPARENT); mask.draw(Canvas(shot)) }
        // the window stays see-through, the rest is dimmed
        assertEquals(0, Color.alpha(shot.getPixel(200, 300)))
        // The point (200, 20) near the top lies outside the window and is dimmed to alpha 122 of
        // 255.
        assertEquals(122, Color.alpha(shot.getPixel(200, 20)))
    }

    @Test
    fun settingsSwitchPicksTheCamera() {
        for ((cameraX, screen) in listOf(false to CameraKitActivity::class.java, true to CheckCameraActivity::class.java)) {
            // Stored before CheckEnterActivity is built, so that screen sees this pass's choice.
            useCameraX(cameraX)
            val enter = Robolectric.buildActivity(CheckEnterActivity::class.java).setup().get()
            enter.findViewById<View>(R.id.view).performClick()
            val started = shadowOf(enter).nextStartedActivityForResult
            // The camera is expected to be started for result with request code 1000 and the key09
            // item.
            assertEquals(screen.name to 1000, started.intent.component!!.className to started.requestCode)
            assertEquals("key09", started.intent.getParcelableExtra<AiCheckItem>("key")!!.key)
        }
    }
}
