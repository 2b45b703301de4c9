package com.brarimex.cargo.core.helpx.stat

import android.content.Context
import com.baidu.mobstat.StatService

/**
 * App statistics through Baidu StatService. Every call does nothing until init (which happens
 * only after the user agreed to the protocol).
 */
class AppRecordHelper private constructor() {

    companion object {
        @get:JvmName("helperInstance")
        val helper: AppRecordHelper by lazy { AppRecordHelper() }

        fun getHelper(): AppRecordHelper = helper
    }

    private var context: Context? = null

    fun init(context: Context, debug: Boolean) {
        this.context = context.applicationContext
        StatService.setDebugOn(debug)
        StatService.setAuthorizedState(context, true)
        StatService.start(context)
    }

    fun onViewPageStart(name: String) {
        context?.let { StatService.onPageStart(it, name) }
    }

    fun onViewPageEnd(name: String) {
        context?.let { StatService.onPageEnd(it, name) }
    }

    /** [type] is the sign-in kind (e.g. "phone"); StatService only records the user id. */
    fun onAccountSignIn(type: String, userId: String) {
        context?.let { StatService.setUserId(it, userId) }
    }

    fun onAccountSignOff() {
        context?.let { StatService.setUserId(it, null) }
    }

    fun crashReport(id: String, e: Throwable, tag: String) {
        context?.let {
            StatService.setCrashExtraInfo("$tag:$id")
            StatService.recordException(it, e)
        }
    }

    /** StatService has no remote config: the default is returned. */
    fun getConfigValue(key: String, default: String?): String? = default
}
