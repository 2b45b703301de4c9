// Stand-in for the AMap navigation SDK's RouteOverLay (com.amap.api.navi.view): draws a navigation path
// on a map as one polyline per step (textured by traffic status from the options), start/way/end
// markers, and the turn arrow of a step.
package com.amap.api.navi.view

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.model.RouteOverlayOptions

class RouteOverLay(private val map: AMap, private var path: AMapNaviPath?, context: Context) {
    private var options = RouteOverlayOptions()
    private val lines = mutableListOf<Polyline>()
    private val markers = mutableListOf<Marker>()
    private var arrow: Polyline? = null

    fun setRouteOverlayOptions(o: RouteOverlayOptions) { options = o }
    fun setAMapNaviPath(p: AMapNaviPath?) { path = p }

    fun addToMap() {
        removeFromMap()
        val p = path ?: return
        p.steps.forEach { step ->
            lines += map.addPolyline(PolylineOptions().addAll(step.coords.map { it.toLatLng() })
                .setCustomTexture(BitmapDescriptorFactory.fromBitmap(options.trafficTextures[1])))
        }
        (listOf(p.startPoint) + p.wayPoint + p.endPoint).forEach {
            markers += map.addMarker(MarkerOptions().position(it.toLatLng()))
        }
    }

    fun removeFromMap() {
        (lines + listOfNotNull(arrow)).forEach { it.remove() }
        markers.forEach { it.remove() }
        lines.clear(); markers.clear(); arrow = null
    }

    fun destroy() {
        removeFromMap()
        path = null
    }

    /** The turn into step [stepIndex]: the previous step's start, the turn point, the step's end; empty for step 0. */
    fun getArrowPoints(stepIndex: Int): List<NaviLatLng> {
        val steps = path?.steps ?: return emptyList()
        if (stepIndex < 1 || stepIndex >= steps.size) return emptyList()
        return listOf(steps[stepIndex - 1].coords.first(), steps[stepIndex].coords.first(), steps[stepIndex].coords.last())
    }

    fun drawArrow(points: List<NaviLatLng>) {
        arrow?.remove()
        arrow = map.addPolyline(PolylineOptions().addAll(points.map { it.toLatLng() }).color(0xFFFFFFFF.toInt()))
    }

    private fun NaviLatLng.toLatLng() = LatLng(latitude, longitude)
}
