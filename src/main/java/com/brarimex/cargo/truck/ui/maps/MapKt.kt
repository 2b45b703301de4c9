/*
 * Extension functions that convert coordinates between the map, search, navigation and app HTTP
 * models, and build a truck description for navigation from route search car data. Each converter
 * copies latitude and longitude unchanged.
 */
package com.brarimex.cargo.truck.ui.maps

import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.AMapCarInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.model.NaviPoi
import com.amap.api.services.core.LatLonPoint

fun LatLng.toLatLonPoint(): LatLonPoint {
    return LatLonPoint(latitude, longitude)
}

fun LatLonPoint.toLatLng(): LatLng {
    return LatLng(this.latitude, this.longitude)

}

/**
 * The name comes from the caller and the coordinates from the receiver; the third argument is
 * fixed.
 */
fun LatLng.toNaviPoi(name: String): NaviPoi {
    return NaviPoi(name, this, "")
}

fun LatLng.toNaviLatLng(): NaviLatLng {
    return NaviLatLng(latitude, longitude)
}

/**
 * Converts to the app's own HTTP model, which shares its simple name with the imported SDK class
 * and so is fully qualified.
 */
fun NaviLatLng.toAppNaviLatLng(): com.brarimex.cargo.core.http.NaviLatLng {
    return com.brarimex.cargo.core.http.NaviLatLng(latitude, longitude)
}

/**
 * The car type is always "1" and both switches are always on. The plate is the province and number
 * joined with no separator, and each measurement is stored as its toString text.
 */
fun RouteSearchCarInfo.toAMapCarInfo(): AMapCarInfo {
    val carInfo = AMapCarInfo()
    carInfo.carType = "1"
    carInfo.carNumber = this.plateProvince + this.plateNumber       // 车牌号
    carInfo.vehicleSize = this.truckSize.toString()                 // 大小编号
    carInfo.vehicleLoad = this.truckLoad.toString()                 // 核定载重
    carInfo.vehicleWeight = this.truckWeight.toString()             // 车身重量
    carInfo.vehicleLength = this.length.toString()                  // 车辆长
    carInfo.vehicleWidth = this.width.toString()                    // 车辆宽
    carInfo.vehicleHeight = this.height.toString()                  // 车辆高度
    carInfo.vehicleAxis = this.axis.toString()                      // 车辆轴数
    carInfo.vehicleLoadSwitch = true
    carInfo.restriction = true
    return carInfo
}
