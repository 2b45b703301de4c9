/*
 * Serves a truck app's data needs: it fetches base info and uploads check info and logs through
 * `safeApiCall`, returns fixed pick lists, and prepares photos for upload. A photo goes from
 * `encodeFileToBase64` to `startPhotoCompress`. That compresses it with Luban, copies the original
 * EXIF orientation onto the compressed copy, decodes the copy with Glide, turns it by
 * `readPictureDegree`, and Base64-encodes it as a JPEG. Uploads go through `OSSCargoClient`. New
 * photo files get timestamped `.jpg` names, under an external media folder when one exists and app
 * storage otherwise.
 */
package com.brarimex.cargo.truck.data.comm

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Base64
import android.widget.Toast
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.data.BaseInfo
import com.brarimex.cargo.core.http.AppRequest
import com.brarimex.cargo.core.netx.GlideApp
import com.brarimex.cargo.core.netx.oss.OSSCargoClient
import com.brarimex.cargo.core.safeApiCall
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.BuildConfig
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.kit.PickOpt
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban

class CommRepository {

    suspend fun queryBaseInfo(): DataResult<BaseInfo> = safeApiCall {
        AppRequest.send().queryAppBaseInfo()
    }

    /**
     * No network call is made: four fixed id/label pairs are built in memory and wrapped by
     * `safeApiCall` with a failure message.
     */
    suspend fun queryContainerModels(): DataResult<List<PickOpt>> = safeApiCall(action = {
        DataResult(
            data = listOf(
                PickOpt("1", "20GP"),
                PickOpt("2", "40GP"),
                PickOpt("3", "40HQ"),
                PickOpt("4", "45HQ"),
            )
        )
    }, errMsg = "查询失败")

    /**
     * Each pair's first value is a line code and its second is the display label; the list is
     * fixed, not fetched.
     */
    suspend fun queryMarineLines(): DataResult<List<PickOpt>> = safeApiCall(action = {
        DataResult(
            data = listOf(
                PickOpt("yml", "阳明"),
                PickOpt("brarimex", "上海马士基"),
                PickOpt("brarimex_dl", "大连马士基"),
                PickOpt("sino", "中外运"),
                PickOpt("sitc", "海丰"),
            )
        )
    }, errMsg = "查询失败")

    /* -------------------- 图片处理相关 --------------------*/
    /*----------------------------图片处理相关 开始----------------------------------*/
    suspend fun encodeFileToBase64(context: Context, filePath: String) =
        startPhotoCompress(context, filePath)

    /**
     * Returns the compressed file's path, the Base64 of the turned bitmap and the turn in degrees,
     * in that order.
     */
    private suspend fun startPhotoCompress(
        context: Context,
        filePath: String
    ): Triple<String, String, Int> {
        var media = File(filePath)
        Logger.d("PhotoCompress", "图片压缩开始打印开始")
        var exif = ExifInterface(filePath)
        printPhotoExif(exif, media)
        Logger.d("PhotoCompress", "图片压缩开始打印结束")
        // The orientation is read from the original before compressing, with 1 (normal) as the
        // default, so it can be written onto the compressed copy below.
        var attributeInt = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
        Logger.d("PhotoCompress", "---------------------------------------")
        // With `ignoreBy(200)`, Luban leaves files below its 200 KB threshold uncompressed. `get`
        // runs synchronously and returns the output file.
        val lubanRes = Luban.with(context).ignoreBy(200).get(filePath)
        Logger.d("PhotoCompress", "图片压缩结束打印开始")
        // If the tag can't be written, the trace is printed and the flow goes on; `exif` then
        // still holds the original's attributes when printed next.
        try {
            exif = ExifInterface(lubanRes!!.path)
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, attributeInt.toString())
            exif.saveAttributes()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        printPhotoExif(exif, lubanRes)
        //处理照片旋转
        val degree = readPictureDegree(filePath)
        // The toast appears only in debug builds and is posted on the main thread, as Toast
        // requires.
        if (BuildConfig.DEBUG) {
            withContext(Dispatchers.Main) {
                Toast
                    .makeText(TruckApp.app, "旋转角度(请忽略) $degree", Toast.LENGTH_LONG)
                    .show()
            }
        }
        // `submit().get()` blocks until Glide finishes decoding, so this must not run on the main
        // thread.
        var bitmap = GlideApp.with(context)
            .asBitmap()
            .load(lubanRes)
            .submit()
            .get()
        bitmap = rotateBitmap(degree, bitmap)
        return Triple(lubanRes!!.path, bitmapToBase64(bitmap), degree)
    }

    /**
     * 读取图片旋转的角度
     *
     * @param path 图片绝对路径
     * @return 图片的旋转角度: the turn that undoes the one Glide makes by this tag when it loads the
     * compressed copy, whose pixels Luban has already written upright
     */
    private fun readPictureDegree(path: String): Int {
        // Stays 0 when the tag is missing, is normal, is a flip or transpose value, or the file
        // can't be read.
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 270
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 90
                else -> {}
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degree
    }

    /**
     * bitmap 转 base64
     */
    private fun bitmapToBase64(bitmap: Bitmap): String =
        //创建字节流数组
        ByteArrayOutputStream().use { bos ->
            //将bitmap放入字节数组流中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
            //将bitmap字节数组流输出到新的字节数组通过Base64编码
            Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
        }

    /**
     * 将bitmap按照图片旋转角度旋转
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    private fun rotateBitmap(angle: Int, bitmap: Bitmap): Bitmap {
        // The parameter is shadowed so the input bitmap is returned unchanged whenever
        // `createBitmap` throws, including on OutOfMemoryError.
        var bitmap = bitmap
        try {
            val matrix = Matrix()
            matrix.postRotate(angle.toFloat())
            // `postRotate` turns clockwise in screen coordinates: 90 makes a 400×300 bitmap
            // 300×400. The `true` argument applies filtering while rotating.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
        } catch (e: Exception) {
        }
        return bitmap
    }

    /**
     * 通过指定图片文件并将图片写入文件
     *
     * @param path
     * @param bm
     */
    fun saveBitmap(path: String, bm: Bitmap) {
        val target = File(path)
        // Any existing file at the path is removed first, so the JPEG written below replaces it.
        if (target.exists()) {
            target.delete()
        }
        try {
            val out = FileOutputStream(target)
            // Quality 100 keeps full JPEG quality, so this file can be larger than a
            // Luban-compressed copy.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun printPhotoExif(exif: ExifInterface, media: File) {
        try {
            val datetime = exif.getAttribute(ExifInterface.TAG_DATETIME)
            val imageLength = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)
            val imageWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)
            val picDegree = exif.getAttribute(ExifInterface.TAG_ORIENTATION)
            // The size is logged in thousands of bytes, so a 153600-byte file prints 153.6.
            val length = media.length()
            Logger.d("PhotoCompress", "拍摄时间:$datetime")
            Logger.d("PhotoCompress", "图片高度:$imageLength")
            Logger.d("PhotoCompress", "图片宽度:$imageWidth")
            Logger.d("PhotoCompress", "旋转角度:$picDegree")
            Logger.d("PhotoCompress", "质量大小:" + length / 1000.0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /*----------------------------图片处理相关 结束----------------------------------*/


    /**
     * oss上传图片获取url
     */
    suspend fun uploadDiscernPhoto(path: String): String =
        try {
            // On any exception, a fixed message string is returned in place of a URL. Callers get
            // a String either way and must check the content.
            OSSCargoClient.instance.upload(path, avatar = false, suffix = "aicheck")
        } catch (e: Exception) {
            "oss upload to app server failed"
        }


    /**
     * 上传信息到服务器
     */
    suspend fun uploadCheckInfoToServer(
        params: MutableMap<String, Any?>
    ) = safeApiCall({ AppRequest.send().uploadAiCheckInfo(params) }, errMsg = "上传信息失败")

    companion object {
        // The pattern has millisecond resolution, so two files created in the same millisecond and
        // folder get the same name.
        const val FILENAME = "yyyy-MM-dd-HH-mm-ss-SSS"
        const val PHOTO_EXTENSION = ".jpg"
    }

    /** Helper function used to create a timestamped file */
    private fun createFile(baseFolder: File, format: String, extension: String) =
        File(
            baseFolder, SimpleDateFormat(format, Locale.getDefault())
                .format(System.currentTimeMillis()) + extension
        )


    /** Use external media if it is available, our app's file directory otherwise */
    fun getOutputDirectory(context: Context): File {
        val appContext = context.applicationContext
        // Uses only the first external media directory. The `mkdirs` result is ignored; the
        // `exists` check below decides.
        val brarimex = context.externalMediaDirs.firstOrNull()?.let {
            File(it, "brarimex").apply { mkdirs() }
        }
        // Falls back to internal `filesDir` when no external media directory is available or the
        // folder couldn't be made.
        return if (brarimex != null && brarimex.exists()) brarimex else appContext.filesDir
    }


    fun createAppFile(context: Context, dir: String): File {
        val output = getOutputDirectory(context)
        // The subfolder is created if absent; the returned `File` only names a path and is not
        // created on disk.
        val file = File(output, dir).apply { mkdirs() }
        return createFile(file, FILENAME, PHOTO_EXTENSION)
    }

    /**
     * 信息上报
     */
    suspend fun uploadCheckLogToServer(
        params: Map<String, Any?>
    ) = safeApiCall({ AppRequest.send().addAiCheckLog(params = params) }, errMsg = "上报信息失败")

}
