package com.brarimex.cargo.truck.ui.maps.util

/**
 * 算路错误码说明. The code list lives in the AMap docs
 * (http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/), so the text names the code.
 */
object ErrorInfo {
    fun getError(code: Int): String = "路线规划失败(错误码$code)"
}
