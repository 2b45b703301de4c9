// Stand-in for the AMap map SDK's MovingPointOverlay (com.amap.api.maps.utils.overlay): moves a marker
// along points at constant speed over the total duration, on the main looper, reporting the distance
// left in metres to the move listener on every step.
package com.amap.api.maps.utils.overlay

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

class MovingPointOverlay(map: AMap, private val marker: Marker?) {
    fun interface MoveListener { fun move(distance: Double) }

    private val handler = Handler(Looper.getMainLooper())
    private var points: List<LatLng> = emptyList()
    private var lengths = DoubleArray(1)     // distance from the first point to each point
    private var durationMs = 0L
    private var startTime = 0L
    private var listener: MoveListener? = null
    val position: LatLng? get() = marker?.position

    fun setPoints(list: List<LatLng>) {
        stopMove()
        points = list.toList()
        lengths = DoubleArray(points.size.coerceAtLeast(1))
        for (i in 1 until points.size) {
            lengths[i] = lengths[i - 1] + AMapUtils.calculateLineDistance(points[i - 1], points[i])
        }
        marker?.position = points.firstOrNull()
    }

    fun setTotalDuration(seconds: Int) { durationMs = seconds * 1000L }
    fun setMoveListener(l: MoveListener?) { listener = l }

    fun startSmoothMove() {
        stopMove()
        if (points.size < 2) return
        startTime = SystemClock.uptimeMillis()
        handler.post(step)
    }

    fun stopMove() = handler.removeCallbacks(step)

    fun destroy() {
        stopMove()
        listener = null
        marker?.remove()
    }

    private val step = object : Runnable {
        override fun run() {
            val total = lengths.last()
            val f = if (durationMs <= 0) 1.0 else ((SystemClock.uptimeMillis() - startTime).toDouble() / durationMs).coerceAtMost(1.0)
            val d = total * f
            var i = 0
            while (i < points.size - 2 && lengths[i + 1] < d) i++
            val a = points[i]; val b = points[i + 1]
            val seg = lengths[i + 1] - lengths[i]
            val t = if (seg > 0) (d - lengths[i]) / seg else 1.0
            marker?.position = LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude))
            marker?.rotateAngle = AMapUtils.bearing(a.latitude, a.longitude, b.latitude, b.longitude)
            listener?.move(total - d)
            if (f < 1) handler.postDelayed(this, 50)
        }
    }
}
