/*
 * Holds one calculated navigation path with its total distance in metres and total time in
 * seconds.
 */
package com.brarimex.cargo.truck.ui.maps

import com.amap.api.navi.model.AMapNaviPath

data class RouteNaviInfo(
    val path: AMapNaviPath,         // 导航线路实例
    val distance: Int,              // 总路程 (单位：米)
    val totalTimestamp: Int         // 总时间戳(秒)
)
