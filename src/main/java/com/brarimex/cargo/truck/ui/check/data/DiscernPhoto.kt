/*
 * Records a photo with its location, a capture timestamp and an optional image URL. It can be
 * built by Gson or from an AMap fix, and it is flattened to a map.
 */
package com.brarimex.cargo.truck.ui.check.data

import com.amap.api.location.AMapLocation
import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class DiscernPhoto(

    @SerializedName("address")
    val address: String,
    @SerializedName("latitude")
    val latitude: String,
    @SerializedName("longitude")
    val longitude: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("imageUrl")
    val imageUrl: String?
) {
    /**
     * Stamps the current time when constructed, using the default locale and time zone, with
     * second precision.
     */
    constructor(location: AMapLocation, imageUrl: String?) : this(
        address = location.address,
        latitude = location.latitude.toString(),
        longitude = location.longitude.toString(),
        date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()),
        imageUrl = imageUrl
    )

    /**
     * Returns Any? values so that a null imageUrl is kept as a null entry rather than dropped.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "address" to address,
            "latitude" to latitude,
            "longitude" to longitude,
            "date" to date,
            "imageUrl" to imageUrl
        )
    }
}
