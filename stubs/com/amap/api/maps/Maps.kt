// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map view is a plain FrameLayout whose AMap
// keeps what is added (markers, polylines, cross overlays, camera, my-location style, listeners) and
// calls onMapLoaded once the view is laid out. No tiles are drawn.
package com.amap.api.maps

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CrossOverlay
import com.amap.api.maps.model.CrossOverlayOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class UiSettings {
    var isZoomControlsEnabled = true
    var isMyLocationButtonEnabled = false
}

class CameraUpdate internal constructor(internal val change: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { it.copy(zoom = zoom) }

    @JvmStatic
    fun changeLatLng(target: LatLng) = CameraUpdate { it.copy(target = target) }

    /** Centres the camera on the bounds. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate {
        // AMap also picks a zoom that fits the bounds inside the padding. Here the zoom stays and
        // the padding is ignored; only the target moves, e.g. (30,120)-(32,122) centres on
        // (31,121).
        it.copy(target = LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
            (bounds.southwest.longitude + bounds.northeast.longitude) / 2))
    }
}

class AMap internal constructor() {
    interface OnMapLoadedListener { fun onMapLoaded() }
    interface OnMapTouchListener { fun onTouch(event: MotionEvent?) }

    val uiSettings = UiSettings()
    /** Everything added and not removed: markers, polylines, cross overlays. */
    val overlays = mutableListOf<Any>()
    val markers get() = overlays.filterIsInstance<Marker>()
    val polylines get() = overlays.filterIsInstance<Polyline>()
    var cameraPosition = CameraPosition(null, 10f); private set
    var centerPoint: Point? = null; private set
    var isMyLocationEnabled = false
    var minZoomLevel = 3f
    var maxZoomLevel = 20f
    private var style: MyLocationStyle? = null
    private var loadedListener: OnMapLoadedListener? = null
    private var touchListener: OnMapTouchListener? = null

    fun setOnMapLoadedListener(l: OnMapLoadedListener?) { loadedListener = l }
    fun setOnMapTouchListener(l: OnMapTouchListener?) { touchListener = l }
    /**
     * Does nothing here, whereas AMap draws a live traffic layer.
     */
    fun setTrafficEnabled(enabled: Boolean) {}
    fun setMyLocationStyle(s: MyLocationStyle?) { style = s }
    fun getMyLocationStyle() = style
    fun setPointToCenter(x: Int, y: Int) { centerPoint = Point(x, y) }

    fun resetMinMaxZoomPreference() {
        minZoomLevel = 3f
        maxZoomLevel = 20f
    }

    fun moveCamera(update: CameraUpdate) { cameraPosition = update.change(cameraPosition) }
    /**
     * Applies the change at once, unlike AMap, which animates the camera over time.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addMarker(options: MarkerOptions) = Marker(this, options).also { overlays += it }
    fun addPolyline(options: PolylineOptions) = Polyline(this, options).also { overlays += it }
    fun addCrossOverlay(options: CrossOverlayOptions) = CrossOverlay(this, options).also { overlays += it }
    fun clear() = overlays.clear()

    internal fun remove(overlay: Any) { overlays.remove(overlay) }
    internal fun loaded() = loadedListener?.onMapLoaded()
    internal fun touched(e: MotionEvent?) = touchListener?.onTouch(e)
}

open class TextureMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val map = AMap()
    private var laidOut = false

    init {
        BitmapDescriptorFactory.context = context.applicationContext
        setBackgroundColor(0xFFE6EAE1.toInt())
    }

    /**
     * These lifecycle calls are empty here, while AMap's map view needs them to run its renderer,
     * so a missing call shows no effect in this stub.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onDestroy() = map.clear()

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!laidOut && width > 0) {
            laidOut = true
            onLaidOut()
        }
    }

    internal open fun onLaidOut() { map.loaded() }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        map.touched(event)
        return true
    }
}

object AMapUtils {
    /** Great-circle distance in metres. */
    @JvmStatic
    fun calculateLineDistance(a: LatLng, b: LatLng) =
        distance(a.latitude, a.longitude, b.latitude, b.longitude).toFloat()

    internal fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val p1 = Math.toRadians(lat1); val p2 = Math.toRadians(lat2)
        val h = sin((p2 - p1) / 2).let { it * it } +
            cos(p1) * cos(p2) * sin(Math.toRadians(lng2 - lng1) / 2).let { it * it }
        return 2 * 6371000.0 * asin(sqrt(h))
    }

    /** Initial bearing in degrees clockwise from north, 0 until 360. */
    internal fun bearing(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
        val p1 = Math.toRadians(lat1); val p2 = Math.toRadians(lat2); val dl = Math.toRadians(lng2 - lng1)
        val deg = Math.toDegrees(atan2(sin(dl) * cos(p2), cos(p1) * sin(p2) - sin(p1) * cos(p2) * cos(dl)))
        return ((deg + 360) % 360).toFloat()
    }
}
