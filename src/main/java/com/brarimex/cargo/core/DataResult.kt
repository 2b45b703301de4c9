/*
 * Declares the API status code strings and the generic envelope that Gson fills by the serialized
 * names. success() checks only whether code equals DATA_OK.
 */
package com.brarimex.cargo.core

import com.google.gson.annotations.SerializedName

const val DATA_OK = "SYSTEM_SUCCESS"
const val DATA_SYSTEM_ERR = "SYSTEM_ERR"
const val DATA_TOKEN_INVALID = "SYSTEM_TOKEN_INVALID"
const val ORDER_TRANSPORT_PROGRESS_NOT_MATCH_NEXT = "ORDER_TRANSPORT_PROGRESS_NOT_MATCH_NEXT"

/**
 * The API's answer envelope: code (DATA_OK on success), msg and data.
 */
data class DataResult<out T>(
    @SerializedName("data")
    val data: T? = null,
    @SerializedName("code")
    val code: String = DATA_OK,
    @SerializedName("msg")
    val msg: String? = null
) {
    fun success(): Boolean = code == DATA_OK
}
