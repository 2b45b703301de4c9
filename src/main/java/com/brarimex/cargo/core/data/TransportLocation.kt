package com.brarimex.cargo.core.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 地点
 **/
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
                             val locationType: String) : Serializable, Parcelable {

    companion object CREATOR : Parcelable.Creator<TransportLocation> {
        override fun createFromParcel(parcel: Parcel): TransportLocation = TransportLocation(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)

        override fun newArray(size: Int): Array<TransportLocation?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /** Same order as createFromParcel. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(zipCode)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(locationCode)
        parcel.writeString(locationName)
        parcel.writeString(locationEnName)
        parcel.writeString(locationType)
    }
}
