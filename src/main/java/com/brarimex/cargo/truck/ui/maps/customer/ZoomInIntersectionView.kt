/*
 * Shows the cross bitmap from the navigation engine and keeps a reference to it, so
 * recycleResource can release it.
 */
package com.brarimex.cargo.truck.ui.maps.customer

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.amap.api.navi.model.AMapNaviCross

/**
 * 路口放大图: shows the cross picture of the navigation engine.
 */
class ZoomInIntersectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var bitmap: Bitmap? = null

    fun setIntersectionBitMap(cross: AMapNaviCross) {
        bitmap = cross.bitmap
        setImageBitmap(bitmap)
    }

    fun recycleResource() {
        // The image is detached before the bitmap is recycled, so the view never draws a recycled
        // bitmap.
        setImageDrawable(null)
        bitmap?.recycle()
        bitmap = null
    }
}
