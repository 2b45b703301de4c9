/*
 * JSON sort order: a column name, ascending by default.
 */
package com.brarimex.cargo.core

import com.google.gson.annotations.SerializedName

data class OrderResq(
    @SerializedName("column")
    val column: String?,
    @SerializedName("asc")
    val asc: Boolean = true
)
