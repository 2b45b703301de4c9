/*
 * Body for startTransport: the task id, a fillBizData flag and the booking snapshot id.
 */
package com.brarimex.cargo.core.http

import com.google.gson.annotations.SerializedName

data class StartTransport(
    @SerializedName("id")
    val id: String,

    @SerializedName("fillBizData")
    val fillBizData: Boolean,

    @SerializedName("bookingSnapshotId")
    val bookingSnapshotId: String
)
