/*
 * Sets up process-wide services when the app starts. It keeps a static handle to itself and gives
 * the HTTP layer a base address, a token source and a logout on an invalid token. It also points
 * the OSS client at the sts endpoint and starts Flutter. Counting started activities tells whether
 * the app is in the background.
 */
package com.brarimex.cargo.truck

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import com.amap.api.location.AMapLocation
import com.brarimex.cargo.core.CargoActivityMgr
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.core.helpx.stat.AppRecordHelper
import com.brarimex.cargo.core.netx.HttpCode
import com.brarimex.cargo.core.netx.HttpCodeProvider
import com.brarimex.cargo.core.netx.oss.OSSCargoClient
import com.brarimex.cargo.truck.data.user.UserDataSource
import com.brarimex.cargo.truck.flutter.FlutterHelper
import com.brarimex.cargo.truck.ui.check.CameraX

class TruckApp : Application() {

    companion object {
        /**
         * Set in onCreate; because it is lateinit, reading it before then throws.
         */
        lateinit var app: TruckApp
            private set

        /** The API replacement's address: system property `cargo.server`, else env `CARGO_SERVER`. */
        val server: String? get() = System.getProperty("cargo.server") ?: System.getenv("CARGO_SERVER")
    }

    /** Set when the AI check was started from the main page rather than from the task detail. */
    var aiCommitAtMainPage = false
    var currentLocation: AMapLocation? = null
    var simulateNavi = false
    /** 0: UUID picture numbers, otherwise digit numbers (see RandomX). */
    var randomType = 0
        private set
    /**
     * Goes up in onActivityStarted and down in onActivityStopped, so zero means no activity is
     * currently started.
     */
    private var startedActivities = 0
    val appInBackground get() = startedActivities == 0

    /** Applies the camera choice stored by the settings switch. */
    val photoDefaults: Unit
        get() {
            // Reading this property applies the setting as a side effect; when nothing is stored,
            // it defaults to true.
            CameraX.isCameraX = getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("isCameraX", true)
        }

    override fun onCreate() {
        super.onCreate()
        app = this
        ContextHolder.context = this
        HttpCode.instance.init(object : HttpCodeProvider {
            // A server value gets a trailing slash. Without one, HttpCode.BASE_URL is used. The
            // debug and build type arguments are ignored here.
            override fun createBaseUrl(debug: Boolean, prodType: String) = server?.let { "$it/" } ?: HttpCode.BASE_URL
            override fun getToken() = UserDataSource.getInstance().token
            override fun onTokenInvalid() {
                // Posted to the main looper so that logout, which finishes activities and
                // navigates, runs on the main thread whichever thread reports the invalid token.
                Handler(Looper.getMainLooper()).post { logout() }
            }
        }, BuildConfig.DEBUG, BuildConfig.BUILD_TYPE)
        // Unlike the base URL, no slash is added here beyond the one in "/sts".
        OSSCargoClient.setStsServer((server ?: HttpCode.BASE_URL) + "/sts")
        FlutterHelper.init(this)
        // The record helper starts only once the stored protocol agreement flag is true.
        if (getSharedPreferences("app_launcher", Context.MODE_PRIVATE).getBoolean("agree_protocol", false)) {
            AppRecordHelper.helper.init(this, false)
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { startedActivities++ }
            override fun onActivityStopped(activity: Activity) { startedActivities-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun setRandomType(type: Int?) {
        // A null type falls back to 0.
        randomType = type ?: 0
    }

    /** Clears the session, closes every screen but the router and shows login there. */
    fun logout() {
        UserDataSource.getInstance().run {
            user = null
            edit = null
            clearNow()
        }
        CargoActivityMgr.clearWithoutMark()
        // Navigates once the router is resumed again: a stopped activity may not commit fragments.
        (CargoActivityMgr.current as? RouterActivity)?.run {
            lifecycleScope.launchWhenResumed {
                findNavController(R.id.nav_host_fragment).navigate(NavGraphDirections.actionGlobalLoginActivity())
            }
        }
    }
}
