package com.brarimex.cargo.core.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * 车辆实例
 **/
@Parcelize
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
                    val cartype: Int) : Parcelable, Serializable
