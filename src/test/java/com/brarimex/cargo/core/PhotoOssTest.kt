package com.brarimex.cargo.core

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.Looper
import android.util.Base64
import com.brarimex.cargo.core.netx.oss.OSSCargoClient
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.comm.CommRepository
import java.awt.image.BufferedImage
import java.io.File
import java.util.Random
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhotoOssTest {
    private val repo = CommRepository()

    /** A noisy JPEG (so it is over Luban's 200 KB) with the given EXIF orientation. */
    private fun photo(w: Int, h: Int, orientation: Int): File {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val r = Random(1)
        for (x in 0 until w) for (y in 0 until h) img.setRGB(x, y, r.nextInt())
        val f = File.createTempFile("photo", ".jpg", TruckApp.app.cacheDir)
        ImageIO.write(img, "jpg", f)
        ExifInterface(f.path).run { setAttribute(ExifInterface.TAG_ORIENTATION, "$orientation"); saveAttributes() }
        return f
    }

    @Test
    fun compressRotateBase64() {
        for ((o, deg) in listOf(ExifInterface.ORIENTATION_ROTATE_90 to 90, ExifInterface.ORIENTATION_ROTATE_180 to 180, ExifInterface.ORIENTATION_NORMAL to 0)) {
            val src = photo(600, 400, o)
            val job = GlobalScope.async(Dispatchers.IO) { repo.encodeFileToBase64(TruckApp.app, src.path) }
            while (!job.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val (path, b64, degree) = runBlocking { job.await() }
            val bytes = Base64.decode(b64, Base64.DEFAULT)
            val bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, opts)
            println("o=$o src=${src.length()} path=$path len=${File(path).length()} degree=$degree out=${bm?.width}x${bm?.height} file=${opts.outWidth}x${opts.outHeight} exif=${ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)} b64=${b64.take(8)}")
        }
    }

    @Test
    fun ossUpload() {
        Stub.reset()
        val f = File.createTempFile("oss", ".jpg", TruckApp.app.cacheDir).apply { writeBytes(ByteArray(1000) { it.toByte() }) }
        val key = runBlocking { repo.uploadDiscernPhoto(f.path) }
        println("key=$key records=${Stub.records("oss")}")
        val k2 = runBlocking { OSSCargoClient.getInstance().upload(f.path) }
        println("key2=$k2")
        println("missing=" + runBlocking { repo.uploadDiscernPhoto("/nope.jpg") })
    }
}
