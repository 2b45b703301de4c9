/*
 * Ties an AMap location client to a lifecycle it observes. On create it builds the client with the
 * listener and options and may start it. On destroy it stops and releases the client and drops
 * both references. Resume and stop switch background location off, or on with a notification.
 * Companion helpers check whether device location is on and open the system location settings.
 */
package com.brarimex.cargo.truck.kit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.ui.maps.util.NaviUtil

class LocationHelper(
    private var callback: AMapLocationListener?, private val autoStart: Boolean = true,
    option: AMapLocationClientOption? = null
) : LifecycleObserver {

    /**
     * Falls back to the defaults built below, which give continuous fixes every 45 seconds, when
     * no option is passed.
     */
    private var options: AMapLocationClientOption = option ?: getLocationOptions()
    private var client: AMapLocationClient? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        // The client exists only from ON_CREATE until ON_DESTROY, so start and stop do nothing
        // outside that window.
        client = AMapLocationClient(ContextHolder.context).also {
            it.setLocationListener(callback)
            it.locationOption = options
        }
        if (autoStart) {
            start()
        }
    }

    fun start() {
        // The isStarted check keeps repeated calls from restarting a client that is already
        // running.
        client?.takeIf { !it.isStarted }
            ?.startLocation()
    }

    fun stop() {
        client?.takeIf { it.isStarted }
            ?.stopLocation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        client?.disableBackgroundLocation(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Background location is turned on only when the app-wide flag says the app is in the
        // background, with the notification built by NaviUtil; ON_RESUME turns it off again.
        client?.takeIf { TruckApp.app.appInBackground }
            ?.enableBackgroundLocation(2048, NaviUtil.buildNotification(ContextHolder.context))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The client is stopped before it is destroyed, and both references are then cleared so
        // the listener is not held after destroy.
        stop()
        client?.onDestroy()
        callback = null
        client = null
    }

    private fun getLocationOptions(): AMapLocationClientOption = AMapLocationClientOption().apply {
        //可选，设置网络请求超时时间
        this.httpTimeOut = 15000
        // 可选，设置定位场景模式
        this.locationPurpose =
            AMapLocationClientOption.AMapLocationPurpose.Transport
        // 45 * 1000 ms gives one fix every 45 seconds, and it keeps repeating because
        // once-location is off below.
        this.interval = 45 * 1000//可选，设置定位间隔，单位毫秒
        this.isOnceLocation = false
        this.isOnceLocationLatest = false
        this.isSensorEnable = true//可选，设置是否使用传感器
        this.isWifiScan = true//可选，设置是否开启wifi扫描
        this.isLocationCacheEnable = true//可选，设置是否使用缓存定位
    }

    companion object {

        // API 19~27 读取系统 location_mode 设置，其余版本通过 LocationManager 判断
        fun isLocationServiceEnabled(context: Context): Boolean = try {
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 28) {
                // A mode of 0 means location is off; the default of 0 also counts a missing
                // setting as off.
                Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, 0) != 0
            } else {
                val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                // A missing LocationManager yields false, and so does any exception caught below.
                manager?.let { LocationManagerCompat.isLocationEnabled(it) }
                    ?: false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        fun startToLocationSettings(activity: Activity, requestCode: Int = 122) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // The settings screen is started only when some activity resolves the intent;
            // otherwise the call does nothing.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(intent, requestCode)
            }
        }

        fun startToLocationSettings(fragment: Fragment, requestCode: Int = 122) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }
}
