// Stand-in for the AMap navigation SDK's AMapNaviView and AMapNaviViewOptions (com.amap.api.navi): a
// plain map view (see TextureMapView) that keeps its view options and tells its listener
// onNaviViewLoaded once laid out.
package com.amap.api.navi

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.amap.api.maps.TextureMapView

class AMapNaviViewOptions {
    var carBitmap: Bitmap? = null
    var fourCornersBitmap: Bitmap? = null
    var startPointBitmap: Bitmap? = null
    var wayPointBitmap: Bitmap? = null
    var endPointBitmap: Bitmap? = null
}

class AMapNaviView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureMapView(context, attrs) {
    private var options = AMapNaviViewOptions()
    private var listener: AMapNaviViewListener? = null
    val viewOptions: AMapNaviViewOptions get() = options

    fun setViewOptions(o: AMapNaviViewOptions) { options = o }
    fun setAMapNaviViewListener(l: AMapNaviViewListener?) { listener = l }

    override fun onLaidOut() {
        super.onLaidOut()
        listener?.onNaviViewLoaded()
    }
}
