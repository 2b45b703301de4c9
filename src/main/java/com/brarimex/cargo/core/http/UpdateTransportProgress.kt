/*
 * Body for updateTransportProgress: an order id, which may be null, and the transport node type to
 * record.
 */
package com.brarimex.cargo.core.http

import com.google.gson.annotations.SerializedName

data class UpdateTransportProgress(
    @SerializedName("orderId")
    val orderId: String?,

    @SerializedName("transportNodeType")
    val transportNodeType: String
)
