/*
 * Holds a place as address text plus latitude and longitude strings, built either by Gson from
 * JSON or from an AMap location fix, and flattened to a map.
 */
package com.brarimex.cargo.truck.ui.check.data

import com.amap.api.location.AMapLocation
import com.google.gson.annotations.SerializedName

data class DiscernBoxAddress(

    @SerializedName("address")
    val address: String,
    @SerializedName("latitude")
    val latitude: String,
    @SerializedName("longitude")
    val longitude: String
) {
    /**
     * Converts the coordinate doubles with toString, so a latitude of 30.5 is stored as "30.5".
     */
    constructor(location: AMapLocation) : this(
        address = location.address,
        latitude = location.latitude.toString(),
        longitude = location.longitude.toString()
    )

    /**
     * Uses the same keys as the serialized names, so the map and JSON forms match.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "address" to address,
            "latitude" to latitude,
            "longitude" to longitude
        )
    }
}
