/*
 * Holds a saved user address, read by Gson from JSON, with optional contact details, coordinates
 * and area codes. It can travel by Java serialization or by Parcel, and writeToParcel and the
 * Creator must keep the same field order: the id, three strings, two flagged coordinates, then six
 * strings. Only the id is required when a parcel is read back.
 */
package com.brarimex.cargo.core.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 用户地址
 */
data class UserAddress(
    @SerializedName("id")
    val id: String,
    // 公司名称
    @SerializedName("companyName")
    val companyName: String?,
    @SerializedName("contacts")
    val contacts: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("areaLocationId")
    val areaLocationId: String?,
    // 地址区域
    @SerializedName("addressArea")
    val addressArea: String?,
    // 详细地址
    @SerializedName("address")
    val address: String?,
    @SerializedName("addressRemark")
    val addressRemark: String?,
    @SerializedName("citycode")
    val citycode: String?,
    @SerializedName("adcode")
    val adcode: String?,
): Serializable, Parcelable{

    /**
     * Strings are written as they are, including nulls, so only the two Double fields need the
     * extra presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(companyName)
        parcel.writeString(contacts)
        parcel.writeString(phone)
        // A leading flag marks whether the nullable coordinate follows
        if (latitude != null) {
            // For example, a latitude of 31.2 writes 1 and then 31.2, while a null latitude writes
            // only 0, so the reader sees 0 and skips readDouble.
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        } else {
            parcel.writeInt(0)
        }
        if (longitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(areaLocationId)
        parcel.writeString(addressArea)
        parcel.writeString(address)
        parcel.writeString(addressRemark)
        parcel.writeString(citycode)
        parcel.writeString(adcode)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UserAddress> {
        override fun createFromParcel(parcel: Parcel): UserAddress {
            // Only the id is asserted with !!, so a null id throws, while the other strings may
            // come back null. Each coordinate reads its flag first and reads a double only when
            // the flag is nonzero.
            return UserAddress(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<UserAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAddress> = Creator()
    }
}
