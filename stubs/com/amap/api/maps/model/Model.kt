// Stand-in for the AMap 3D map SDK's model classes (com.amap.api.maps.model): coordinates, bounds,
// markers, polylines, bitmap descriptors, the my-location style and the cross overlay, as the project
// calls them. A map here is a plain View, so these only keep what the code gives them.
package com.amap.api.maps.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import com.amap.api.maps.AMap
import com.autonavi.ae.gmap.gloverlay.AVectorCrossAttr

data class LatLng(val latitude: Double, val longitude: Double) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LatLng> {
            override fun createFromParcel(p: Parcel) = LatLng(p.readDouble(), p.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<LatLng>(size)
        }
    }
}

data class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    class Builder {
        private val points = mutableListOf<LatLng>()
        fun include(point: LatLng) = apply { points += point }
        fun build() = LatLngBounds(
            LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }),
        )
    }
}

data class CameraPosition(val target: LatLng?, val zoom: Float)

/** Bitmaps come from the resources of the context the first map view or navi engine was made with. */
class BitmapDescriptor internal constructor(val bitmap: Bitmap?)

object BitmapDescriptorFactory {
    internal var context: Context? = null

    @JvmStatic
    fun fromResource(resId: Int) =
        BitmapDescriptor(context?.let { BitmapFactory.decodeResource(it.resources, resId) })

    @JvmStatic
    fun fromBitmap(bitmap: Bitmap?) = BitmapDescriptor(bitmap)
}

class MarkerOptions {
    var position: LatLng? = null; private set
    var icon: BitmapDescriptor? = null; private set
    var rotateAngle = 0f; private set
    var anchorU = 0.5f; private set
    var anchorV = 1f; private set

    fun position(p: LatLng?) = apply { position = p }
    fun icon(d: BitmapDescriptor?) = apply { icon = d }
    fun rotateAngle(angle: Float) = apply { rotateAngle = angle }
    fun anchor(u: Float, v: Float) = apply { anchorU = u; anchorV = v }
}

class Marker internal constructor(private val map: AMap, val options: MarkerOptions) {
    var position: LatLng? = options.position
    var rotateAngle = options.rotateAngle
    var icon: BitmapDescriptor? = options.icon
    var isVisible = true

    fun remove() = map.remove(this)
    fun destroy() = remove()
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var width = 10f; private set
    var color = 0xFF0091FF.toInt(); private set
    var colorValues: List<Int>? = null; private set
    var texture: BitmapDescriptor? = null; private set
    var isUseGradient = false; private set

    fun add(vararg p: LatLng) = apply { points += p }
    fun addAll(p: Iterable<LatLng>) = apply { points += p }
    fun width(w: Float) = apply { width = w }
    fun color(c: Int) = apply { color = c }
    fun colorValues(colors: List<Int>) = apply { colorValues = colors }
    fun setCustomTexture(d: BitmapDescriptor?) = apply { texture = d }
    fun useGradient(use: Boolean) = apply { isUseGradient = use }
}

class Polyline internal constructor(private val map: AMap, val options: PolylineOptions) {
    var points: List<LatLng> = options.points.toList()
    var isVisible = true

    fun remove() = map.remove(this)
}

class MyLocationStyle {
    var interval = 1000L; private set
    var myLocationType = 0; private set
    var strokeWidth = 1f; private set
    var radiusFillColor = 0; private set

    fun interval(ms: Long) = apply { interval = ms }
    fun myLocationType(type: Int) = apply { myLocationType = type }
    fun strokeWidth(w: Float) = apply { strokeWidth = w }
    fun radiusFillColor(color: Int) = apply { radiusFillColor = color }
}

class CrossOverlayOptions {
    var attr: AVectorCrossAttr? = null; private set
    var bitmap: Bitmap? = null; private set

    fun setAttribute(a: AVectorCrossAttr?) = apply { attr = a }
    fun setRes(b: Bitmap?) = apply { bitmap = b }
}

class CrossOverlay internal constructor(private val map: AMap, val options: CrossOverlayOptions) {
    var picture: ByteArray? = null; private set
    var shown = true; private set

    /** Keeps the cross image data; 0 is success. */
    fun setData(bytes: ByteArray?): Int {
        // Only keeps the bytes and reports 0 for any input, null included, while AMap's overlay
        // decodes and draws the junction image.
        picture = bytes
        return 0
    }

    fun setVisible(v: Boolean) { shown = v }
    fun remove() = map.remove(this)
}
