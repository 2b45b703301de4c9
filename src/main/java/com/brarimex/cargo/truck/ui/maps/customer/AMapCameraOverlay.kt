/*
 * Adds one marker per camera, using its y and x as latitude and longitude. All markers share one
 * icon decoded once per overlay. destroy, or the next draw, removes them all.
 */
package com.brarimex.cargo.truck.ui.maps.customer

import android.content.Context
import android.graphics.BitmapFactory
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.brarimex.cargo.truck.R

/**
 * 电子眼: one marker per camera on the route; each draw replaces the previous ones.
 */
class AMapCameraOverlay(context: Context) {
    private val icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.navi_camera))
    private val markers = mutableListOf<Marker>()

    fun draw(map: AMap, cameraInfos: Array<out AMapNaviCameraInfo>) {
        // Removing the previous markers first leaves only the latest set on the map; an empty
        // array just clears it.
        destroy()
        cameraInfos.forEach { markers += map.addMarker(MarkerOptions().position(LatLng(it.y, it.x)).icon(icon)) }
    }

    fun destroy() {
        markers.forEach { it.remove() }
        markers.clear()
    }
}
