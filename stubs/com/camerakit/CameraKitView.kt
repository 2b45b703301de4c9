// Stand-in for CameraKit's com.camerakit.CameraKitView (a camera device; none here): a plain View
// keeping the flash, zoom and bounds settings; captureImage hands its callback JPEG bytes of an
// image the size of the view.
package com.camerakit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import java.io.ByteArrayOutputStream

class CameraKitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    var flash = 0
    var zoomFactor = 1f
    var adjustViewBounds = false

    interface ErrorListener {
        fun onError(view: CameraKitView?, error: CameraException?)
    }

    interface ImageCallback {
        fun onImage(view: CameraKitView, bytes: ByteArray)
    }

    class CameraException(message: String?) : RuntimeException(message)

    /** No camera, so no errors to report. */
    fun setErrorListener(listener: ErrorListener?) {}
    fun removeErrorListener() {}

    fun captureImage(callback: ImageCallback) {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.GRAY)
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        post { callback.onImage(this, out.toByteArray()) }
    }

    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
}
