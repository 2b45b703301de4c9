package com.brarimex.cargo.core.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *  日志事件
 *
 **/
data class EventLog(@SerializedName("id")
                    val id: String,
                    @SerializedName("bookingOrderTruckId")
                    val bookingOrderTruckId: String,
                    @SerializedName("eventType")
                    val eventType: String,
                    @SerializedName("eventName")
                    val eventName: String,
                    @SerializedName("triggerUser")
                    val triggerUser: String,
                    @SerializedName("triggerUserType")
                    val triggerUserType: String,
                    @SerializedName("remark")
                    val remark: String,
                    @SerializedName("eventId")
                    val eventId: String,
                    @SerializedName("extData")
                    val extData: String?) : Serializable, Parcelable {

    companion object CREATOR : Parcelable.Creator<EventLog> {
        override fun createFromParcel(parcel: Parcel): EventLog = EventLog(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString())

        override fun newArray(size: Int): Array<EventLog?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    /** Same order as createFromParcel. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(bookingOrderTruckId)
        parcel.writeString(eventType)
        parcel.writeString(eventName)
        parcel.writeString(triggerUser)
        parcel.writeString(triggerUserType)
        parcel.writeString(remark)
        parcel.writeString(eventId)
        parcel.writeString(extData)
    }
}
