package com.brarimex.cargo.core.netx

/**
 * What the app gives the HTTP layer (see HttpCode.init).
 */
interface HttpCodeProvider {
    /** The API base URL, ending with "/". */
    fun createBaseUrl(debug: Boolean, prodType: String): String

    /** The session token sent with every request; null when signed out. */
    fun getToken(): String?

    /** Called (on an OkHttp thread) when the server answers SYSTEM_TOKEN_INVALID: end the session. */
    fun onTokenInvalid()
}
