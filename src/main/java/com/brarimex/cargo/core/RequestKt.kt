package com.brarimex.cargo.core

import com.brarimex.cargo.core.helpx.stat.AppRecordHelper
import com.brarimex.cargo.core.utilx.NetUtil

suspend fun <T> safeApiCall(call: suspend () -> DataResult<T>, errorMsg: String? = null): DataResult<T> {
    val defErrorMsg = "网络请求异常，请稍后重试"
    return try {
        // With no held context the connectivity check is skipped and the call runs anyway.
        if (ContextHolder.context != null && !NetUtil.has(ContextHolder.context)) {
            return DataResult(null, "NETWORK_ERR", errorMsg ?: defErrorMsg)
        }
        call()
    } catch (e: Exception) {
        e.printStackTrace()
        AppRecordHelper.helper.crashReport("unknown", e, "HttpRequest")
        DataResult(null, "CLIENT_ERR", errorMsg ?: defErrorMsg)
    }

}
