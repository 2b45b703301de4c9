/*
 * Carries a truck's plate, dimensions, weights, type and optional waypoints between Android
 * components as a hand-written Parcelable. writeToParcel writes the fields in a fixed order and
 * CREATOR.createFromParcel reads them back in exactly that order, so any field added, removed or
 * reordered must change in both places. The two nullable fields are each preceded by an int flag
 * (0 for null, 1 for present), and the waypoint list also carries its element count.
 */
package com.brarimex.cargo.truck.ui.maps

import android.os.Parcel
import android.os.Parcelable
import com.amap.api.services.core.LatLonPoint

/**
 * 算路选项的车辆信息的data类
 */
data class RouteSearchCarInfo(
    val plateProvince: String,
    val plateNumber: String,
    /**
     * 轴数
     */
    val axis: Int,
    /**
     * 车高
     */
    val height: Float,
    /**
     * 车宽
     */
    val width: Float,
    /**
     * 载重
     */
    val truckLoad: Float,
    /**
     * 车重
     */
    val truckWeight: Float,
    val truckSize: Int = 2,
    /* 车辆型号 */
    val model: Int = 0,
    /* 车长 */
    var length: Float? = null,
    /**
     * 车的类型
     */
    var carType: Int,
    /**
     * 途径点
     */
    val passedByPoints: List<LatLonPoint>? = null
): Parcelable
{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RouteSearchCarInfo> {
            override fun createFromParcel(parcel: Parcel): RouteSearchCarInfo {
                // The !! matches writeToParcel, which always writes non-null strings because both
                // plate fields are non-null.
                val plateProvince = parcel.readString()!!
                val plateNumber = parcel.readString()!!
                val axis = parcel.readInt()
                val height = parcel.readFloat()
                val width = parcel.readFloat()
                val truckLoad = parcel.readFloat()
                val truckWeight = parcel.readFloat()
                val truckSize = parcel.readInt()
                val model = parcel.readInt()
                // Reads the flag written by writeToParcel: 0 means null, otherwise a float
                // follows; for example a length of 12.5 is written as 1 then 12.5.
                val length: Float? = if(parcel.readInt() != 0) parcel.readFloat() else null
                val carType = parcel.readInt()
                // The layout is flag, count, then each point, so two waypoints are written as 1,
                // 2, point, point, and a null list is just 0.
                val pointList: MutableList<LatLonPoint>? = if(parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<LatLonPoint>(size)
                    for(i in 0 until size) {
                        // Uses this class's loader to resolve LatLonPoint's creator; the !!
                        // assumes no null entries were written.
                        list.add(parcel.readParcelable(RouteSearchCarInfo::class.java.classLoader)!!)
                    }
                    list
                } else null
                return RouteSearchCarInfo(plateProvince, plateNumber, axis, height, width, truckLoad,
                                          truckWeight, truckSize, model, length, carType, pointList)
            }

            override fun newArray(size: Int): Array<RouteSearchCarInfo?> = arrayOfNulls(size)
        }
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(plateProvince)
        dest.writeString(plateNumber)
        dest.writeInt(axis)
        dest.writeFloat(height)
        dest.writeFloat(width)
        dest.writeFloat(truckLoad)
        dest.writeFloat(truckWeight)
        dest.writeInt(truckSize)
        dest.writeInt(model)
        // length is a var, so Kotlin cannot smart-cast it after the null check, which is why the
        // write below needs !!.
        if(length == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)    // 通知接收方读取 length
            dest.writeFloat(length!!)
        }
        dest.writeInt(carType)

        // passedByPoints is a val, so the null check smart-casts it and size and forEach need no
        // !!.
        if(passedByPoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(passedByPoints.size)
            passedByPoints.forEach {
                dest.writeParcelable(it, flags)
            }
        }
    }

}
