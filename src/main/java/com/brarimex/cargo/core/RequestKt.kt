/*
 * Wraps suspending API calls so that failures come back as a DataResult with an error code and
 * text instead of an exception.
 */
package com.brarimex.cargo.core

import com.brarimex.cargo.core.helpx.stat.AppRecordHelper
import com.brarimex.cargo.core.netx.HttpError
import com.brarimex.cargo.core.utilx.NetUtil

/** The form with a trailing lambda and the default error text. */
suspend fun <T> safeApiCall(action: suspend () -> DataResult<T>): DataResult<T> = safeApiCall(action, null)

suspend fun <T> safeApiCall(action: suspend () -> DataResult<T>, errMsg: String? = null): DataResult<T> {
    val defErrorMsg = "网络请求异常，请稍后重试"
    return try {
        // With a known context and no network, returns NETWORK_ERR without running action; a null
        // context skips this check.
        if (ContextHolder.context != null && !NetUtil.has(ContextHolder.context)) {
            return DataResult(null, HttpError.NETWORK_ERR, errMsg ?: defErrorMsg)
        }
        action()
    } catch (e: Exception) {
        e.printStackTrace()
        AppRecordHelper.helper.crashReport("unknown", e, "HttpRequest")
        DataResult(null, HttpError.CLIENT_ERR, errMsg ?: defErrorMsg)
    }

}
