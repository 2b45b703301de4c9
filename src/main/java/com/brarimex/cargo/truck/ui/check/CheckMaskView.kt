/*
 * Draws a half-transparent black veil over its image with a clear rectangular window cut into it.
 * Then it draws the image itself on top.
 */
package com.brarimex.cargo.truck.ui.check

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.uix.UIImageView
import com.brarimex.cargo.core.utilx.UIUtil

class CheckMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIImageView(context, attrs, defStyleAttr) {

    /**
     * Created lazily on the first draw with a real size, then reused; the window is cleared into
     * it on every draw.
     */
    private var colorBtm: Bitmap? = null
    private val paint: Paint = Paint()
    private var fullCanvas: Canvas = Canvas()
    /**
     * CLEAR sets the pixels it covers to fully transparent, which cuts the window out of the veil.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)


    init {
        paint.color = Color.WHITE
        val screenHeight: Int = UIUtil.getScreenHeight(context)
        val screenWidth: Int = UIUtil.getScreenWidth(context)
        // Software layer so the CLEAR xfermode punches a transparent hole
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }


    override fun onDraw(canvas: Canvas) {
        // The veil is alpha 122 black, roughly half opacity, and is filled only once, when the
        // bitmap is created.
        if (colorBtm == null && width > 0 && height > 0) {
            colorBtm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            fullCanvas = Canvas(colorBtm!!)
            fullCanvas.drawColor(Color.argb(122, 0, 0, 0))
        }
        // Set on every draw: the reset below would otherwise paint the window white from the
        // second draw on.
        paint.xfermode = xfermode
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // The window starts getPx(45) from the left and reaches to the drawable's intrinsic width.
        // Vertically it is centred on the drawable and inset by half of getPx(45) at top and
        // bottom. For example, with height 1000, intrinsic height 400 and getPx(45) = 90, it spans
        // from 345 to 655.
        fullCanvas.drawRect(
            getPx(45),
            (height - drawable.intrinsicHeight) / 2f + getPx(45) / 2,
            drawable.intrinsicWidth.toFloat(),
            (height - drawable.intrinsicHeight) / 2f + drawable.intrinsicHeight - getPx(45) / 2,
            paint
        )
        // Cleared before the bitmap is drawn so the veil is composited normally rather than
        // erasing the canvas.
        paint.xfermode = null
        canvas.restoreToCount(saveCount)
        canvas.drawBitmap(colorBtm!!, 0f, 0f, paint)
        // The image is drawn last, so it sits above the veil.
        super.onDraw(canvas)
    }


}
