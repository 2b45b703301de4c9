/*
 * Builds one ApiServices from the shared Retrofit instance on the first send() and returns that
 * same client afterwards.
 */
package com.brarimex.cargo.core.http

import com.brarimex.cargo.core.netx.HttpCode

/**
 * 用来保存api客户端，避免重复创建
 */
object AppRequest {
    private var service: ApiServices? = null

    fun send(): ApiServices{
        if (null == service){
            service = HttpCode.instance.retrofit.create(ApiServices::class.java)
        }
        return service!!
    }
}
