/*
 * Booking record that Gson fills from JSON and that can also be passed between Android components
 * as Parcelable or Serializable. Parceling writes the two ids and then the nested BookingSales in
 * place, and reading must follow the same order.
 */
package com.brarimex.cargo.core.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookingData(
        @SerializedName("id")
        val id: String,
        @SerializedName("snapshootId")
        val snapshootId: String,
        @SerializedName("bookingSales")
        val bookingSales: BookingSales
) : Serializable, Parcelable {

    companion object CREATOR : Parcelable.Creator<BookingData> {
        override fun createFromParcel(parcel: Parcel): BookingData {
            return BookingData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    BookingSales.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<BookingData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(snapshootId)
        // Written inline, so no class name comes before the sales fields.
        bookingSales.writeToParcel(parcel, 0)
    }
}
