package com.brarimex.cargo.core

import com.google.gson.annotations.SerializedName

/**
 * Paging request: page number (from 1), page size and optional sort orders.
 */
data class PageResq(
    @SerializedName("current")
    val current: Int,
    @SerializedName("size")
    val size: Int,
    @SerializedName("orders")
    val orders: List<OrderResq>?
)
