// Small replacement for Scissors' com.lyft.android.scissors.CropView: an ImageView (image centre-
// cropped) whose crop() returns the bitmap of its visible square viewport, or null with no image.
package com.lyft.android.scissors

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun crop(): Bitmap? {
        val side = minOf(width, height)
        if (drawable == null || side <= 0) return null
        return Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).also {
            val canvas = Canvas(it)
            canvas.translate(-(width - side) / 2f, -(height - side) / 2f)
            draw(canvas)
        }
    }
}
