// Stand-in for the AMap search SDK's LatLonPoint (com.amap.api.services.core): a parcelable coordinate.
package com.amap.api.services.core

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcels latitude then longitude as doubles, and CREATOR reads them back in that same order.
 */
data class LatLonPoint(var latitude: Double, var longitude: Double) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LatLonPoint> {
            override fun createFromParcel(p: Parcel) = LatLonPoint(p.readDouble(), p.readDouble())
            override fun newArray(size: Int) = arrayOfNulls<LatLonPoint>(size)
        }
    }
}
