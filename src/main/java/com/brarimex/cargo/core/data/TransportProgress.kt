/*
 * Holds one transport progress node, filled by Gson from the JSON keys in its annotations, and can
 * be passed between Android components by Java serialization or by Parcel. writeToParcel writes
 * the four strings and then the int status, and the Creator reads them back in exactly that order,
 * so the two must change together.
 */
package com.brarimex.cargo.core.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 运输进度
 */
data class TransportProgress(
    // 节点id
    @SerializedName("id")
    val id: String,
    // 运输节点类型
    @SerializedName("transportNodeType")
    val transportNodeType: String,
    // 节点名称
    @SerializedName("nodeName")
    val nodeName: String,
    // 描述备注
    @SerializedName("remark")
    val remark: String,
    // 进度状态
    @SerializedName("progressStatus")
    val progressStatus: Int
): Serializable, Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(transportNodeType)
        parcel.writeString(nodeName)
        parcel.writeString(remark)
        parcel.writeInt(progressStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<TransportProgress> {
        override fun createFromParcel(parcel: Parcel): TransportProgress {
            // Each string read is asserted non-null with !!, so a parcel holding a null for any of
            // the four text fields throws a NullPointerException here.
            return TransportProgress(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TransportProgress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransportProgress> = Creator()
    }
}
