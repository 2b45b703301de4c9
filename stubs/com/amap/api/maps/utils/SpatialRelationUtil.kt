// Stand-in for the AMap map SDK's SpatialRelationUtil (com.amap.api.maps.utils): the nearest point of a
// polyline to a given point, computed for real (planar projection onto each segment).
package com.amap.api.maps.utils

import android.util.Pair
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import kotlin.math.cos

object SpatialRelationUtil {
    /**
     * Returns the index of the segment start nearest to [point] and the foot of the perpendicular on
     * that segment; a single point gives (0, that point).
     */
    @JvmStatic
    fun calShortestDistancePoint(points: List<LatLng>, point: LatLng): Pair<Int, LatLng> {
        var best = Pair(0, points[0])
        var bestDistance = AMapUtils.calculateLineDistance(points[0], point)
        val k = cos(Math.toRadians(point.latitude))
        for (i in 0 until points.size - 1) {
            val a = points[i]; val b = points[i + 1]
            val dx = (b.longitude - a.longitude) * k; val dy = b.latitude - a.latitude
            val len = dx * dx + dy * dy
            val t = if (len == 0.0) 0.0
                else (((point.longitude - a.longitude) * k * dx + (point.latitude - a.latitude) * dy) / len).coerceIn(0.0, 1.0)
            val foot = LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude))
            val d = AMapUtils.calculateLineDistance(foot, point)
            if (d < bestDistance) {
                bestDistance = d
                best = Pair(i, foot)
            }
        }
        return best
    }
}
