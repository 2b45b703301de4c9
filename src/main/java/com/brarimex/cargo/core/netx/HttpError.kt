/*
 * String codes for request outcomes, with one predicate per code; each predicate is an exact,
 * case-sensitive equality check, so any code not listed here makes all five return false.
 */
package com.brarimex.cargo.core.netx

object HttpError {
    // token 寄了
    const val SYSTEM_TOKEN_INVALID =  "SYSTEM_TOKEN_INVALID"
    // 后端异常
    const val SYSTEM_ERR =  "SYSTEM_ERR"
    // 断网
    const val NETWORK_ERR =  "NETWORK_ERR"
    // 客户端 异常 -> （客户端错误，例如：Json 解析报错）
    const val CLIENT_ERR =  "CLIENT_ERR"
    // 成功
    const val SYSTEM_SUCCESS =  "SYSTEM_SUCCESS"

    fun isTokenInvalid(code: String): Boolean {
        return SYSTEM_TOKEN_INVALID == code
    }

    fun isSystemError(code: String): Boolean {
        return SYSTEM_ERR == code
    }

    fun isNetworkError(code: String): Boolean {
        return NETWORK_ERR == code
    }

    fun isSuccess(code: String): Boolean {
        return SYSTEM_SUCCESS == code
    }

    fun isClientError(code: String): Boolean {
        return CLIENT_ERR == code
    }
}
