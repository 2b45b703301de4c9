/*
 * Payload of a successful login: the user, a token, randomType, and the server's hasEdit flag,
 * which Kotlin exposes as edit.
 */
package com.brarimex.cargo.core.http

import com.google.gson.annotations.SerializedName
import com.brarimex.cargo.core.data.User

data class LoginResp(
    @SerializedName("userInfo")
    val userInfo: User,

    @SerializedName("hasEdit")
    val edit: Boolean,

    @SerializedName("token")
    val token: String,

    @SerializedName("randomType")
    val randomType: Int
)
