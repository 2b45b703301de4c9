/*
 * Holds a fleet id, a phone number and a code under the JSON keys shown.
 */
package com.brarimex.cargo.core.http

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("fleetId")
    val fleetId: String,

    @SerializedName("phone")
    val phone: String,

    @SerializedName("code")
    val code: String
)
