package com.brarimex.cargo.core.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * 地点
 **/
@Parcelize
data class TransportLocation(@SerializedName("id")
                             val id: String,
                             @SerializedName("zipCode")
                             val zipCode: String,
                             @SerializedName("latitude")
                             val latitude: Double,
                             @SerializedName("longitude")
                             val longitude: Double,
                             @SerializedName("locationCode")
                             val locationCode: String?,
                             @SerializedName("locationName")
                             val locationName: String,
                             @SerializedName("locationEnName")
                             val locationEnName: String,
                             @SerializedName("locationType")
                             val locationType: String) : Serializable, Parcelable
