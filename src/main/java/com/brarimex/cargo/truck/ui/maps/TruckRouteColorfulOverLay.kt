/*
 * Draws a truck route on an AMap. addToMap adds the start, end and optional way-point markers,
 * then one polyline per step, or one per traffic stretch when colourful drawing is on. Every
 * marker and line added is kept, so removeFromMap can take all of them off. zoomToSpan animates
 * the camera to cover the start, the end and all points of the path.
 */
package com.brarimex.cargo.truck.ui.maps

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.TruckPath
import com.brarimex.cargo.truck.R

/**
 * 货车路线图层: start, end and way point markers and the route line; colourful by traffic (each TMC
 * stretch in its status colour) or one plain colour.
 */
class TruckRouteColorfulOverLay(
    context: Context,
    private val map: AMap,
    private val path: TruckPath,
    private val start: LatLonPoint,
    private val end: LatLonPoint,
    private val throughPoints: List<LatLonPoint>?,
) {
    private val markers = mutableListOf<Marker>()
    private val lines = mutableListOf<Polyline>()
    private var colorful = true

    /**
     * Affects only later addToMap calls; lines already drawn keep their colours.
     */
    fun setIsColorfulline(colorful: Boolean) {
        this.colorful = colorful
    }

    fun addToMap() {
        addMarker(start, R.drawable.amap_start)
        addMarker(end, R.drawable.amap_end)
        throughPoints?.forEach { addMarker(it, R.drawable.navi_way) }
        path.steps.forEach { step ->
            if (colorful && step.tmCs.isNotEmpty()) {
                step.tmCs.forEach { addLine(it.polyline, trafficColor(it.status)) }
            } else {
                addLine(step.polyline, DEFAULT_COLOR)
            }
        }
    }

    fun removeFromMap() {
        markers.forEach { it.remove() }
        lines.forEach { it.remove() }
        // Emptying the lists after removal lets addToMap run again without holding objects that
        // are already gone.
        markers.clear()
        lines.clear()
    }

    fun zoomToSpan() {
        val builder = LatLngBounds.Builder()
        (listOf(start, end) + path.polyline).forEach { builder.include(it.toLatLng()) }
        // 100 is the padding in pixels kept around the bounds.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
    }

    private fun addMarker(point: LatLonPoint, icon: Int) {
        markers += map.addMarker(MarkerOptions().position(point.toLatLng()).icon(BitmapDescriptorFactory.fromResource(icon)))
    }

    private fun addLine(points: List<LatLonPoint>, color: Int) {
        lines += map.addPolyline(PolylineOptions().addAll(points.map { it.toLatLng() }).color(color).width(18f))
    }

    /**
     * Any status string not listed gets the default colour.
     */
    private fun trafficColor(status: String) = when (status) {
        "畅通" -> 0xFF05C300.toInt()
        "缓行" -> 0xFFFFBA00.toInt()
        "拥堵" -> 0xFFF31D20.toInt()
        "严重拥堵" -> 0xFFA8090A.toInt()
        else -> DEFAULT_COLOR
    }

    companion object {
        private const val DEFAULT_COLOR = 0xFF3D8BFF.toInt()
    }
}
