package com.brarimex.cargo.core.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 *  日志事件
 *
 **/
@Parcelize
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
                    val extData: String?) : Serializable, Parcelable
