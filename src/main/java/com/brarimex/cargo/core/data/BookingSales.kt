/*
 * Salesperson details attached to a booking, filled by Gson from JSON and flattened into a Parcel
 * as seven strings in declaration order. createFromParcel reads them back in that same order, so
 * adding or reordering a field means changing both methods together.
 */
package com.brarimex.cargo.core.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BookingSales(
        @SerializedName("id")
        val id: String,
        @SerializedName("locationId")
        val locationId: String?,
        @SerializedName("contact")
        val contact: String?,
        @SerializedName("name")
        val name: String,
        @SerializedName("dept")
        val dept: String,
        @SerializedName("email")
        val email: String?,
        @SerializedName("productType")
        val productType: String
) : Serializable, Parcelable {
    companion object CREATOR : Parcelable.Creator<BookingSales> {
        override fun createFromParcel(parcel: Parcel): BookingSales {
            // The nullable fields (locationId, contact, email) are read as is; the others use !!,
            // so a null there throws NullPointerException.
            return BookingSales(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BookingSales?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * BookingData also calls this to embed these fields in its own parcel; flags is ignored.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(locationId)
        parcel.writeString(contact)
        parcel.writeString(name)
        parcel.writeString(dept)
        parcel.writeString(email)
        parcel.writeString(productType)
    }
}
