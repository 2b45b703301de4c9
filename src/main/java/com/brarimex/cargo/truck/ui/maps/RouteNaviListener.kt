/*
 * Contract for reporting a finished route calculation with its start, target and route info, and
 * for forwarding navigation location updates.
 */
package com.brarimex.cargo.truck.ui.maps

import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.AMapNaviLocation

interface RouteNaviListener {
    fun onCalculateRouteSuccess(tpt: String?, startPoint: LatLng, targetPoint: LatLng, info: RouteNaviInfo)
    fun onLocationChange(location: AMapNaviLocation?)
}
