package com.brarimex.cargo.core.data

import com.google.gson.annotations.SerializedName

/**
 * Description: 基本信息
 */
data class BaseInfo(
        @SerializedName("customerServiceMobile")
        val customerServiceMobile: String?
)
