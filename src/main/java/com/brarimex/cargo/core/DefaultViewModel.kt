/*
 * Loads a local image file, rotates it 90 degrees, writes it to the cache folder as a JPEG and
 * posts that file to downloadFileUiModel.
 */
package com.brarimex.cargo.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.core.net.toFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.request.FutureTarget
import com.brarimex.cargo.core.netx.GlideApp
import java.io.File
import kotlinx.coroutines.Dispatchers

class DefaultViewModel : CargoViewModel() {

    private val _downloadFileUiModel = MutableLiveData<File>()
    val downloadFileUiModel: LiveData<File> = _downloadFileUiModel

    //下载图片
    fun downloadFile(context: Context, uri: Uri) {
        // Runs on the IO dispatcher because each get() call below blocks until Glide finishes.
        // postValue is used because this code is not on the main thread.
        launch(Dispatchers.IO) {
            val future: FutureTarget<File>? = try {
                // toFile accepts only file-scheme URIs. Any other URI throws and lands in the
                // catch, so nothing is posted.
                val bitmap: FutureTarget<Bitmap> = GlideApp.with(context).asBitmap().load(uri.toFile()).submit()
                val rotated = rotateBitmap(90, bitmap.get())
                // Glide makes no File of a Bitmap, so the rotated copy is written to the cache
                // folder and that file is loaded.
                val file = File.createTempFile("download", ".jpg", context.cacheDir)
                file.outputStream().use { rotated.compress(Bitmap.CompressFormat.JPEG, 100, it) }

                GlideApp.with(context).asFile().load(file).submit()

            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            future?.get()?.let {
                _downloadFileUiModel.postValue(it)
            }
        }
    }

    //旋转 bitmap
    fun rotateBitmap(angle: Int, bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())

        // The filter flag smooths the result. A 90-degree turn swaps the sides, so a 400x300
        // bitmap comes back as 300x400.
        return Bitmap.createBitmap(bitmap,0,0,bitmap.width,bitmap.height,matrix,true)
    }
}
