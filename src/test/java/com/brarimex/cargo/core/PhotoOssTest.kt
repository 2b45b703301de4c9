/*
 * Robolectric tests of photo handling against the stub server. Uploads through CommRepository and
 * OSSCargoClient are checked by the object keys they return and by the records the stub logs.
 * encodeFileToBase64 is checked for re-encoding EXIF-tagged JPEGs and turning them upright.
 * DefaultViewModel.downloadFile is checked for handing back a turned picture. Temp files come from
 * the app cache folder via file(), and the upload test resets the stub first so its record counts
 * start at zero.
 */
package com.brarimex.cargo.core

import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.net.Uri
import android.util.Base64
import com.brarimex.cargo.core.netx.oss.OSSCargoClient
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.comm.CommRepository
import com.brarimex.cargo.truck.waitFor
import java.awt.image.BufferedImage
import java.io.File
import java.util.Random
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class PhotoOssTest {
    private val repo = CommRepository()

    /**
     * Each call creates a new, uniquely named temp file in the app's cache folder; ext is the
     * suffix, which the returned upload keys are expected to keep.
     */
    private fun file(ext: String) = File.createTempFile("img", ext, TruckApp.app.cacheDir)

    @Test
    fun uploadKeysPerFolder() {
        // Clears the stub's records so the oss count checked below covers only this test's three
        // uploads.
        Stub.reset()
        val f = file(".jpg").apply { writeBytes(ByteArray(1000) { it.toByte() }) }
        val key = runBlocking { repo.uploadDiscernPhoto(f.path) }
        // Expected key: the aicheck folder plus a 36-character UUID-shaped name with the source
        // suffix; the key itself doubles as the failure message.
        assertTrue(key, key.matches(Regex("triangulat/driver/aicheck/[0-9a-f-]{36}\\.jpg")))
        Stub.records("oss").single().asJsonObject.run {
            // The stub records the bucket-qualified object name and the 1000 bytes written above.
            assertEquals("freight-bucket/$key", get("name").asString); assertEquals(1000, get("size").asInt)
        }
        val png = file(".png").apply { writeBytes(ByteArray(10)) }.path
        runBlocking {
            // The default upload goes to the avatar folder, while avatar = false sends it to the
            // other folder.
            assertTrue(OSSCargoClient.getInstance().upload(png).startsWith("triangulat/driver/avatar/"))
            assertTrue(OSSCargoClient.instance.upload(png, avatar = false).matches(Regex("triangulat/driver/other/.*\\.png")))
        }
        // One aicheck upload plus the two client uploads.
        assertEquals(3, Stub.records("oss").size())
        // A missing file throws nothing: the repository returns this message in place of a key.
        assertEquals("oss upload to app server failed", runBlocking { repo.uploadDiscernPhoto(f.path + ".gone") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun compressRotateBase64() {
        val rnd = Random(1)
        // noise, with a red mark in the stored top-right corner
        val img = BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB).apply {
            // The red block covers x 540..599 and y 0..59, the top-right 60x60 of the stored
            // 600x400 image; the rest is random noise.
            for (x in 0 until 600) for (y in 0 until 400) setRGB(x, y, if (x >= 540 && y < 60) 0xFF0000 else rnd.nextInt())
        }
        // the base64 photo comes out upright: the mark where the tag turns it
        for ((o, deg, corner) in listOf(Triple(ExifInterface.ORIENTATION_ROTATE_90, 270, "BR"), Triple(ExifInterface.ORIENTATION_ROTATE_180, 180, "BL"),
                Triple(ExifInterface.ORIENTATION_ROTATE_270, 90, "TL"), Triple(ExifInterface.ORIENTATION_NORMAL, 0, "TR"))) {
            val src = file(".jpg")
            ImageIO.write(img, "jpg", src)
            // Only the EXIF tag changes and the pixels stay as stored; for example, ROTATE_90 is
            // expected to report 270 and to put the mark bottom-right.
            ExifInterface(src.path).run { setAttribute(ExifInterface.TAG_ORIENTATION, "$o"); saveAttributes() }
            // off the main thread, as the check screen calls it (Glide blocks until decoded)
            val job = GlobalScope.async(Dispatchers.IO) { repo.encodeFileToBase64(TruckApp.app, src.path) }
            // waitFor idles the main looper while the IO job runs, so work the encoder posts to
            // the main thread can complete.
            waitFor { job.isCompleted }
            val (path, b64, degree) = runBlocking { job.await() }
            assertEquals(deg, degree)
            val out = File(path)
            // The output is a new file that is non-empty and smaller than the noisy source.
            assertNotEquals(src.path, path); assertTrue(out.length() in 1 until src.length())
            // The output file keeps the source's orientation tag even though the base64 pixels are
            // turned.
            assertEquals(o, ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1))
            val bytes = Base64.decode(b64, Base64.DEFAULT)
            val bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            assertEquals(0xFF.toByte(), bytes[0]); assertEquals(0xD8.toByte(), bytes[1]) // JPEG
            // At 90 or 270 degrees the 600x400 picture becomes 400 wide, and the height is 1000 -
            // w, so 600 when w = 400.
            val w = if (deg % 180 == 0) 600 else 400
            assertEquals(w, bm.width); assertEquals(1000 - w, bm.height)
            // Probe points sit 30 px in from each corner, inside the 60x60 mark; 970 - w equals
            // height - 30, for example 570 when the height is 600.
            val corners = mapOf("TL" to (30 to 30), "TR" to (w - 30 to 30), "BL" to (30 to 970 - w), "BR" to (w - 30 to 970 - w))
            // Exactly one corner must be strongly red, which fixes the turn direction and not only
            // the size.
            assertEquals(setOf(corner), corners.filterValues { (x, y) ->
                bm.getPixel(x, y).let { Color.red(it) > 200 && Color.green(it) < 80 && Color.blue(it) < 80 } }.keys)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun downloadFileGivesTheTurnedPicture() {
        // A 40x30 JPEG that has no orientation tag.
        val src = file(".jpg").also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        val model = DefaultViewModel()
        var got: File? = null
        // observeForever needs no lifecycle owner, and the delivered file is kept in got.
        model.downloadFileUiModel.observeForever { got = it }
        model.downloadFile(TruckApp.app, Uri.fromFile(src))
        waitFor { got != null }
        val bm = got!!.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The test expects the picture turned to 30 wide and 40 high.
        assertEquals(30 to 40, bm.width to bm.height)
    }
}
