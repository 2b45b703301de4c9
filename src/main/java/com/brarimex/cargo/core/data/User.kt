/*
 * Holds a user's profile as mapped by Gson, with the registration type defaulting to "PHONE" and
 * most other fields optional.
 */
package com.brarimex.cargo.core.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and the properties are var so they can change after parsing.
 */
class User (
    @SerializedName("id")
    var id: String = "",

    @SerializedName("mobile")
    var mobile: String? = null,

    @SerializedName("userName")
    var userName: String? = null,

    @SerializedName("nickName")
    var nickName: String? = null,

    @SerializedName("regType")
    var regType: String = "PHONE",

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("userAvatar")
    var userAvatar: String? = null,

    @SerializedName("companyName")
    var companyName: String? = null,
) : Serializable
