/*
 * Keeps the user, token and edit flag in memory, backed by the private SharedPreferences file
 * "user_share" and shared through getInstance. Each property loads its stored value lazily on
 * first read and writes it back on assignment. Every path first calls setupShareP, and while that
 * returns true, reads give null or false and writes keep only the in-memory value.
 */
package com.brarimex.cargo.truck.data.user

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.core.data.User

/**
 *
 * @description 本地数据存取
 * @projectName truck
 * @package com.brarimex.cargo.truck.data.user
 */
class UserDataSource {
    /**
     * @description 当应用启动的时候， SP 准备还没出来
     */
    private var sp: SharedPreferences? = null

    /**
     * @description 内存缓存  不用技术是因为每个地方都去 取 SP
     */
    var user: User? = null
        get() {
            // Only a null field triggers a load, and once SharedPreferences is reachable the load
            // builds a User even when nothing was stored, so later reads stop going to storage.
            if (field == null) {
                // 说明内存暂时没有数据 获得SP
                field = getUserFromLocalStorage()
            }
            // 如果 SP 存在， 返回value ，如果不存在，获取失败， 返回null
            return field
        }
        set(value) {
            field = value
            // A null value clears the whole file, not just the user keys, so the stored token and
            // edit values go too, while their in-memory fields stay.
            setUserToLocalStorage(value)
        }

    /**
     * @description token 属性
     */
    var token: String? = null
        get() {
            if (field == null) {
                // sp 是否为空
                if (setupShareP()) return null
                // A missing key leaves the field null, so the next read tries storage again.
                sp?.getString("token", null)?.let {
                    field = it
                }
            }
            return field
        }
        set(value) {
            field = value
            // 1. sp 存在， 且目的是为了保存
            if (setupShareP()) return
            // commit = true writes synchronously, unlike the user keys, which are applied without
            // waiting.
            sp?.edit(commit = true) {
                putString("token", value)
            }
        }

    /**
     * @description 判断用户是否编辑
     */
    var edit: Boolean? = null
        get() {
            if (field == null) {
                if (setupShareP()) return false
                // getBoolean never returns null, so after the first successful read the field is
                // cached as true or false.
                sp?.getBoolean("edit", false)?.let {
                    // 内存保存了
                    field = it
                }
            }
            return field
        }
        set(value) {
            field = value
            if (setupShareP()) return
            sp?.edit(commit = true) {
                putBoolean("edit", value ?: false)
            }
        }

    companion object {
        // 单例模式（双重检查锁）
        @Volatile
        private var INSTANCE: UserDataSource? = null

        /**
         * The volatile read skips the lock once the instance exists, and the second check inside
         * the lock stops two threads from each building one.
         */
        fun getInstance(): UserDataSource = INSTANCE ?: synchronized(UserDataSource::class.java) {
            INSTANCE ?: UserDataSource().also {
                INSTANCE = it
            }
        }
    }

    /**
     * @description 拿保存的数据到内存
     */
    private fun getUserFromLocalStorage(): User? {
        if (setupShareP()) return null
        var user: User? = null
        sp?.let { pfs ->
            val userId = pfs.getString("id", "")!!
            val userName = pfs.getString("username", null)
            val nickName = pfs.getString("nickname", null)
            val userAvatar = pfs.getString("avatar", null)

            val mobile = pfs.getString("mobile", null)
            val email = pfs.getString("email", null)
            val userType = pfs.getString("regType", "PHONE")!!

            user = User()
            user?.apply {
                id = userId
                this.nickName = nickName
                this.userName = userName
                this.userAvatar = userAvatar

                this.mobile = mobile
                this.email = email
                regType = userType
            }

        }
        return user

    }

    private fun setUserToLocalStorage(value: User?) {

        if (setupShareP()) return
        // 若果数据为空， 直接清空数据， 没意义了
        if (value == null) {
            clear()
            return
        }
        sp?.edit {
            putString("id", value.id)
            putString("username", value.userName)
            putString("nickname", value.nickName)
            putString("avatar", value.userAvatar)
            putString("mobile", value.mobile)
            putString("email", value.email)
            putString("regType", value.regType)
        }
    }

    private fun clear() {
        if (setupShareP()) return
        sp?.edit {
            clear()
        }
    }

    /**
     * @description 操作commit 方便操作清空数据
     */
    fun clearNow() {
        if (setupShareP()) return
        // 清空内存
        token = null
        // Each setter here also writes through, so storage briefly has the token removed, all keys
        // cleared and edit set to false before the final commit clears everything.
        user = null
        edit = null

        sp?.edit(commit = true) {
            clear()
        }
    }

    private fun setupShareP(): Boolean {
        // Once opened, the preferences are kept. While context is null, every call retries and
        // returns true, which means unavailable.
        if (sp == null) {
            sp = ContextHolder.context?.getSharedPreferences(
                "user_share",
                Context.MODE_PRIVATE
            ) ?: return true
        }
        return false
    }
}
