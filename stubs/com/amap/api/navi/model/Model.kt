// Stand-in for the AMap navigation SDK's model classes (com.amap.api.navi.model) as the project and the
// engine stand-in use them. Traffic status codes: 0 unknown, 1 smooth, 2 slow, 3 jam, 4 very jam.
// Icon types: 2 left, 3 right, 9 straight on, 15 destination.
package com.amap.api.navi.model

import android.graphics.Bitmap
import com.amap.api.maps.model.LatLng

data class NaviLatLng(var latitude: Double, var longitude: Double)

class NaviPoi(val name: String?, val coordinate: LatLng?, poiId: String?)

/** bearing in degrees clockwise from north. */
class AMapNaviLocation(val coord: NaviLatLng, val bearing: Float)

class NaviInfo {
    var curStep = 0
    var curStepRetainDistance = 0
    var pathRetainDistance = 0
    var iconType = 0
    var nextRoadName: String? = null
}

/** length in metres, time in seconds; iconType is the action at the step's end. */
class AMapNaviStep(val coords: List<NaviLatLng>, val length: Int, val time: Int, val iconType: Int, val roadName: String?)

class AMapNaviPath(val startPoint: NaviLatLng, val endPoint: NaviLatLng, val wayPoint: List<NaviLatLng>, val steps: List<AMapNaviStep>) {
    val coordList: List<NaviLatLng> = listOf(startPoint) + steps.map { it.coords.last() }
    val allLength = steps.sumOf { it.length }
    val allTime = steps.sumOf { it.time }
    val stepsCount get() = steps.size
}

class AMapTrafficStatus(val status: Int, val length: Int)

class AMapCalcRouteResult

class AMapNaviCross(val bitmap: Bitmap?)

class AMapModelCross(val picBuf1: ByteArray?)

/** Per lane: the lane's direction type, and the recommended type or 255 when the lane is not recommended. */
class AMapLaneInfo(val backgroundLane: IntArray, val frontLane: IntArray) {
    val laneCount get() = backgroundLane.size
}

/** x longitude, y latitude. */
class AMapNaviCameraInfo(val x: Double, val y: Double, cameraType: Int, cameraSpeed: Int)

class AMapCarInfo {
    var carType: String? = null
    var carNumber: String? = null
    var vehicleSize: String? = null
    var vehicleLoad: String? = null
    var vehicleWeight: String? = null
    var vehicleLength: String? = null
    var vehicleWidth: String? = null
    var vehicleHeight: String? = null
    var vehicleAxis: String? = null
    var vehicleLoadSwitch = false
    var restriction = false
}

/** Line textures by traffic status (index = status code). */
class RouteOverlayOptions {
    val trafficTextures = arrayOfNulls<Bitmap>(5)
    fun setUnknownTraffic(b: Bitmap?) { trafficTextures[0] = b }
    fun setSmoothTraffic(b: Bitmap?) { trafficTextures[1] = b }
    fun setSlowTraffic(b: Bitmap?) { trafficTextures[2] = b }
    fun setJamTraffic(b: Bitmap?) { trafficTextures[3] = b }
    fun setVeryJamTraffic(b: Bitmap?) { trafficTextures[4] = b }
}

// Named only by listener methods the project overrides.
class AMapNaviInfo
class AMapNaviRouteNotifyData
class AMapNaviTrafficFacilityInfo
class AMapServiceAreaInfo
class AimLessModeCongestionInfo
class AimLessModeStat
