/*
 * Body for uploadNaviPath: one truck order's planned route, with its coordinates, its waypoints, a
 * predicted distance and time, and an optional node type; wayPoints is sent under the key
 * wayPointList.
 */
package com.brarimex.cargo.core.http

import com.google.gson.annotations.SerializedName

data class UpNaviPath(
    @SerializedName("bookingOrderTruckId")
    val bookingOrderTruckId: String,

    @SerializedName("transportNodeType")
    val transportNodeType: String?,

    @SerializedName("coordList")
    val coordList: List<NaviLatLng>,

    @SerializedName("preDistance")
    val preDistance: Float,

    @SerializedName("preTime")
    val preTime: Long,

    @SerializedName("wayPointList")
    val wayPoints: List<NaviLatLng>
)
