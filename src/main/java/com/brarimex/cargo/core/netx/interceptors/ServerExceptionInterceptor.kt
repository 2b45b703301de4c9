package com.brarimex.cargo.core.netx.interceptors

import com.brarimex.cargo.core.DATA_TOKEN_INVALID
import com.brarimex.cargo.core.netx.HttpCodeProvider
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * Ends the session through the provider when the answer's code is SYSTEM_TOKEN_INVALID; the
 * answer itself is passed on unchanged.
 */
class ServerExceptionInterceptor(private val provider: HttpCodeProvider?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val code = try {
            JSONObject(response.peekBody(1024 * 1024).string()).optString("code")
        } catch (e: Exception) {
            null
        }
        if (code == DATA_TOKEN_INVALID) provider?.onTokenInvalid()
        return response
    }
}
