/*
 * One latitude and longitude pair, used for UpNaviPath's route coordinates and its waypoints.
 */
package com.brarimex.cargo.core.http

import com.google.gson.annotations.SerializedName

data class NaviLatLng(
    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double
)
