package com.brarimex.cargo.truck.ui.check

import android.net.Uri
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so an item can be passed between screens; only photoPath is mutable and defaults to
 * null.
 */
@Parcelize
data class AiCheckItem(
    val key: String,
    val name: String,
    val image: Int,
    val scanImageRes: Int,
    var photoPath: Uri? = null
) : Parcelable
