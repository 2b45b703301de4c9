package com.brarimex.cargo.core.netx.interceptors

import com.brarimex.cargo.core.utilx.Logger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and its answer under [tag] when [enable] is set.
 */
class LoggerInterceptor(private val tag: String, private val enable: Boolean) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (enable) {
            Logger.d(tag, "${request.method()} ${request.url()} -> ${response.code()} ${response.peekBody(64 * 1024).string()}")
        }
        return response
    }
}
