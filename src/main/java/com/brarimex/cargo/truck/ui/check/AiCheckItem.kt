/*
 * Describes one photo to take: a key, a display name, two resource ints (image, and the scan
 * overlay shown by the camera screen) and the captured photo Uri. It is Parcelable so it can be
 * passed as an Intent extra.
 */
package com.brarimex.cargo.truck.ui.check

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class AiCheckItem(
    val key: String,
    val name: String,
    val image: Int,
    val scanImageRes: Int,
    var photoPath: Uri? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<AiCheckItem> {
        /**
         * Reads the fields in the order writeToParcel writes them. Each !! throws if a string was
         * written as null.
         */
        override fun createFromParcel(parcel: Parcel) = AiCheckItem(parcel.readString()!!, parcel.readString()!!,
            parcel.readInt(), parcel.readInt(), parcel.readParcelable(Uri::class.java.classLoader))

        override fun newArray(size: Int): Array<AiCheckItem?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    /** Order must match createFromParcel. */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeInt(image)
        parcel.writeInt(scanImageRes)
        // photoPath may be null, which is why it is read back as a nullable Parcelable.
        parcel.writeParcelable(photoPath, flags)
    }
}
