package com.brarimex.cargo.core.netx.interceptors

import com.brarimex.cargo.core.netx.HttpCodeProvider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common headers: "platform" and, when signed in, the session "token".
 */
class CommonRequestParamsInterceptor(private val provider: HttpCodeProvider?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().header("platform", "android")
        provider?.getToken()?.takeIf { it.isNotEmpty() }?.let { builder.header("token", it) }
        return chain.proceed(builder.build())
    }
}
