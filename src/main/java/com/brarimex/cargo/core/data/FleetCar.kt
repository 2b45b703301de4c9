package com.brarimex.cargo.core.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 车辆实例
 **/
data class FleetCar(@SerializedName("id")
                    val id: String,
                    @SerializedName("fleetId")
                    val fleetId: String,
                    @SerializedName("province")
                    val province: String,
                    @SerializedName("number")
                    val number: String,
                    @SerializedName("size")
                    val size: Int,
                    @SerializedName("height")
                    val height: Float,
                    @SerializedName("width")
                    val width: Float,
                    @SerializedName("carLoad")
                    val carLoad: Float,
                    @SerializedName("weight")
                    val weight: Float,
                    @SerializedName("axis")
                    val axis: Int,
                    @SerializedName("cartype")
                    val cartype: Int) : Parcelable, Serializable {

    companion object CREATOR : Parcelable.Creator<FleetCar> {
        override fun createFromParcel(parcel: Parcel): FleetCar = FleetCar(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt())

        override fun newArray(size: Int): Array<FleetCar?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /** Same order as createFromParcel. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fleetId)
        parcel.writeString(province)
        parcel.writeString(number)
        parcel.writeInt(size)
        parcel.writeFloat(height)
        parcel.writeFloat(width)
        parcel.writeFloat(carLoad)
        parcel.writeFloat(weight)
        parcel.writeInt(axis)
        parcel.writeInt(cartype)
    }
}
