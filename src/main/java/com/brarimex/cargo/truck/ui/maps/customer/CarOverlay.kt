/*
 * Keeps one car marker on the map, created on the first draw and then moved and rotated on each
 * later draw. When an end point is set, each draw replaces the grey line from the car to it. The
 * lock flag decides whether a draw recentres the camera. reset removes both map objects and
 * returns to no end point and locked.
 */
package com.brarimex.cargo.truck.ui.maps.customer

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.brarimex.cargo.truck.R

/**
 * 导航车标: the car marker at a position and bearing, with a guide line to the end point. While locked
 * the camera follows the car.
 */
class CarOverlay(context: Context, private val mapView: TextureMapView) {
    private val carIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.car))
    private var carMarker: Marker? = null
    private var endLine: Polyline? = null
    private var endPoi: LatLng? = null
    private var isLock = true

    fun draw(map: AMap, position: LatLng, bearing: Float) {
        // The centre anchor makes the icon rotate about the car's position.
        val marker = carMarker ?: map.addMarker(MarkerOptions().anchor(0.5f, 0.5f).icon(carIcon)).also { carMarker = it }
        marker.position = position
        marker.rotateAngle = bearing
        endPoi?.let {
            // The old line is removed before the new one is added, so at most one guide line
            // exists.
            endLine?.remove()
            endLine = map.addPolyline(PolylineOptions().add(position, it).width(4f).color(Color.GRAY))
        }
        if (isLock) map.moveCamera(CameraUpdateFactory.changeLatLng(position))
    }

    fun setLock(lock: Boolean) {
        isLock = lock
        // Relocking recentres at once on the last car position; before the first draw there is no
        // marker, so the camera does not move.
        if (lock) carMarker?.position?.let { mapView.map.moveCamera(CameraUpdateFactory.changeLatLng(it)) }
    }

    fun setEndPoi(poi: LatLng) {
        endPoi = poi
    }

    fun reset() {
        carMarker?.remove()
        endLine?.remove()
        carMarker = null
        endLine = null
        endPoi = null
        isLock = true
    }

    fun destroy() = reset()
}
