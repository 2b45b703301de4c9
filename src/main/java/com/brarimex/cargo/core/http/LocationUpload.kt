/*
 * Body for uploadLocation: one order's current latitude and longitude, keyed by the serialized
 * names shown.
 */
package com.brarimex.cargo.core.http

import com.google.gson.annotations.SerializedName

data class LocationUpload(
    @SerializedName("orderId")
    val orderId: String,

    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double
)
