/*
 * Holds one truck transport order as Gson decodes it from JSON, with each property bound to the
 * JSON key named in its SerializedName annotation rather than to its Kotlin name. Nested records
 * carry the booking, addresses, customer and driver users, fleet car, route endpoints, event log
 * and progress history, beside flat ids, counts, prices, status and epoch timestamps. Because the
 * class implements java.io.Serializable, a whole task can be written as one object graph. That
 * succeeds only if every nested type it reaches is also Serializable.
 */
package com.brarimex.cargo.core.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills properties by reflection without running Kotlin's null checks. So a key missing from
 * the JSON, or sent as null, leaves even a non-null property such as driverUser or fleetCarId
 * holding null, and the first use then throws. Only the properties declared with a question mark,
 * for example fleetCar, bookingOrderId or the time and price fields, are typed to expect null.
 */
data class TruckTask(
    @SerializedName("id")
    val id: String,
    @SerializedName("bookingData")
    val bookingData: BookingData,
    @SerializedName("orderUserAddress")
    val orderUserAddress: UserAddress,
    @SerializedName("user")
    val user: User,
    @SerializedName("driverUser")
    val driverUser: User,
    @SerializedName("fleetCar")
    val fleetCar: FleetCar?,
    @SerializedName("fromLocation")
    val fromLocation: TransportLocation,
    @SerializedName("toLocation")
    val toLocation: TransportLocation,
    @SerializedName("eventLogList")
    val eventLogList: List<EventLog>,
    @SerializedName("lastTransportProgress")
    val lastTransportProgress: TransportProgress,
    @SerializedName("orderTruckTransportProgressList")
    val orderTruckTransportProgressList: List<TransportProgress>,
    @SerializedName("orderNum")
    val orderNum: String,
    @SerializedName("bookingOrderId")
    val bookingOrderId: String?,
    @SerializedName("fromLocationId")
    val fromLocationId: String,
    @SerializedName("toLocationId")
    val toLocationId: String,
    @SerializedName("containerModelId")
    val containerModelId: String,
    @SerializedName("containerModelName")
    val containerModelName: String,
    @SerializedName("direction")
    val direction: String,
    @SerializedName("containerNum")
    val containerNum: Int,
    @SerializedName("goodsWeight")
    val goodsWeight: Int,
    @SerializedName("userAddressId")
    val userAddressId: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("companyCode")
    val companyCode: String?,
    @SerializedName("bookingSnapshootId")
    val bookingSnapshootId: String,
    @SerializedName("loadingEndTime")
    val loadingStartTime: Long?,
    @SerializedName("pickEndTime")
    val pickStartTime: Long?,
    @SerializedName("unloadEndTime")
    val unloadStartTime: Long?,
    @SerializedName("portInterceptionEndTime")
    val portInterceptionStartTime: Long?,
    @SerializedName("voyage")
    val voyage: String?,
    @SerializedName("brarimexBookingNumber")
    val brarimexBookingNumber: String?,
    @SerializedName("containerCode")
    val containerCode: String?,
    @SerializedName("additionalServiceList")
    val additionalServiceList: List<String>?,
    @SerializedName("bookingBasePrice")
    val bookingBasePrice: Float?,
    @SerializedName("bookingBaseEditPrice")
    val bookingBaseEditPrice: Float?,
    @SerializedName("orderStatus")
    val orderStatus: Int,
    @SerializedName("automatchEndTime")
    val automatchEndTime: Long?,
    @SerializedName("automatchActualEndTime")
    val automatchActualEndTime: Long?,
    @SerializedName("fleetId")
    val fleetId: String,
    @SerializedName("fleetCarId")
    val fleetCarId: String,
    @SerializedName("fleetDriverId")
    val fleetDriverId: String,
    @SerializedName("createTime")
    val createTime: Long,
    @SerializedName("updateTime")
    val updateTime: Long
) : Serializable
