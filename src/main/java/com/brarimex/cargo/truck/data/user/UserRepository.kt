/*
 * Calls the verification-code, login and profile-update endpoints through AppRequest, each wrapped
 * by safeApiCall with a failure message. Successful login and update results are written into the
 * UserDataSource singleton, so later reads see the new session.
 */
package com.brarimex.cargo.truck.data.user

import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.data.User
import com.brarimex.cargo.core.http.AppRequest
import com.brarimex.cargo.core.http.LoginResp
import com.brarimex.cargo.core.netx.oss.OSSCargoClient
import com.brarimex.cargo.core.safeApiCall
import com.brarimex.cargo.core.utilx.Logger

/**
 * @projectName truck
 * @package com.brarimex.cargo.truck.data.user
 */
class UserRepository {
    /**
     * @description 发送验证码
     */
    suspend fun sendPhoneCode(
        areaCode: String,
        phone: String
    ): DataResult<Any?> = safeApiCall({
        val data = mapOf(
            "areaCode" to areaCode, "phone" to phone
        )
        AppRequest.send().sendPhoneCode(data)
    }, "发送验证码失败")

    suspend fun startLogin(
        phone: String,
        code: String
    ): DataResult<LoginResp?> = safeApiCall({
        val data = mapOf("phone" to phone,"vcode" to code)
        // On success the user is stored before edit and token, and a failed result leaves the
        // cached session unchanged.
        AppRequest.send().login(data).apply {
            afterUserLogin(this)
        }
    }, "登录失败")

    private fun afterUserLogin(result: DataResult<LoginResp?>) {
        if (result.success()) {
            UserDataSource.getInstance().apply {
                user = result.data?.userInfo
                edit = result.data?.edit
                token = result.data?.token
            }
        }
    }

    // 创建 map 作为搜参
    suspend fun updateUserInfo(info: Map<String, String>): DataResult<User?> = safeApiCall({
        info.toMutableMap().run {
            // The avatar value is read from the original map but replaced in the mutable copy with
            // what OSSCargoClient.upload returns, so the request carries the upload result instead
            // of the value passed in.
            info["userAvatar"]?.let {
                val userAvatar = OSSCargoClient.getInstance().upload(it).also { url->
                    Logger.d(url)
                }
                // 替换图片
                this["userAvatar"] = userAvatar
            }
            AppRequest.send().updateUserInfo(this.toMap()).apply {
                afterUserUpdateInfo(this)
            }
        }
    }, "更新失败")

    /**
     * @description 获取更新的用户数据
     */
    private fun afterUserUpdateInfo(result: DataResult<User?>) {
        val userInfo = result.data
        // 更新接口返回数据， 更新用户信息到内存+sp
        if (result.success() && userInfo != null) {
            // Any successful update that returns data marks edit true, whatever fields were sent.
            UserDataSource.getInstance().apply {
                user = userInfo
                edit = true
            }
        }
    }


}
