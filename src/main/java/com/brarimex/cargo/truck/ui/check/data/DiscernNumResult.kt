/*
 * Holds a result parsed by Gson, with every field nullable and mutable because keys absent from
 * the JSON stay null.
 */
package com.brarimex.cargo.truck.ui.check.data

import com.google.gson.annotations.SerializedName

data class DiscernNumResult(
    @SerializedName("name")
    var name: String?,
    @SerializedName("number")
    var number: String?,
    @SerializedName("size")
    var size: String?,
    @SerializedName("tare")
    var tare: String?,
    @SerializedName("url")
    var url: String?,
    @SerializedName("companyId")
    var companyId: String?
)
