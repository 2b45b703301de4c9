/*
 * Process-wide holder of the Retrofit client for the app's API. init stores the provider, debug
 * flag and build type and asks the provider for the base URL. The OkHttpClient is built lazily on
 * first use, with the provider-backed parameter and server-exception interceptors and, in debug,
 * logging. retrofit builds once from baseUrl and that client and caches the result, so init must
 * run before retrofit is first read for its settings to take effect.
 */
package com.brarimex.cargo.core.netx

import com.brarimex.cargo.core.netx.interceptors.CommonRequestParamsInterceptor
import com.brarimex.cargo.core.netx.interceptors.LoggerInterceptor
import com.brarimex.cargo.core.netx.interceptors.ServerExceptionInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HttpCode private constructor() {
    private var provider: HttpCodeProvider? = null
    private var debug: Boolean = false
    private var prod: String? = null
    private var retrofitCache: Retrofit? = null
    private val okHttpClient: OkHttpClient by lazy { providerOkHttpClient() }

    companion object {
        const val BASE_URL = "https://api.freight.example"

        @Volatile
        private var INSTANCE: HttpCode? = null

        val instance: HttpCode
            get() {
                if (INSTANCE == null) {
                    synchronized(HttpCode::class.java) {
                        if (INSTANCE == null) {
                            INSTANCE = HttpCode()
                        }
                    }
                }
                return INSTANCE!!
            }
    }

    fun init(provider: HttpCodeProvider, debug: Boolean = false, prodType: String = "release") {
        this.provider = provider
        this.debug = debug
        this.prod = prodType
        this.baseUrl = provider.createBaseUrl(debug, prodType)
        providerOkHttpClient()
    }

    var baseUrl = BASE_URL
        private set

    /**
     * Later init calls change baseUrl but not an already cached Retrofit, which keeps the URL and
     * client it was built with.
     */
    val retrofit: Retrofit
        get() {
            return retrofitCache ?: run {
                Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .build().also {
                        retrofitCache = it
                    }
            }
        }

    private fun providerOkHttpClient(): OkHttpClient {
        val httpBuilder = OkHttpClient.Builder()
        httpBuilder.addInterceptor(CommonRequestParamsInterceptor(provider))
        httpBuilder.addInterceptor(ServerExceptionInterceptor(provider))
        // The debug flag is read when the lazy client is first built, so turning it on afterwards
        // adds no logging.
        if (debug) {
            httpBuilder.addInterceptor(LoggerInterceptor("HttpCode", true))
        }
        httpBuilder.readTimeout(15, TimeUnit.SECONDS)
        httpBuilder.writeTimeout(15, TimeUnit.SECONDS)
        httpBuilder.connectTimeout(15, TimeUnit.SECONDS)
        return httpBuilder.build()
    }
}
