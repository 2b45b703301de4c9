// Stand-in for the AMap location SDK's fix, listener and client options (com.amap.api.location). The
// client is AMapLocationClient.java.
package com.amap.api.location

import android.location.Location

/** A fix: errorCode 0 is success. */
class AMapLocation(provider: String?) : Location(provider) {
    var errorCode = 0
    var errorInfo: String? = null
    var locationDetail: String? = null
    var address = ""
}

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}

class AMapLocationClientOption {
    enum class AMapLocationPurpose { SignIn, Transport, Sport }
    enum class AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    var interval = 2000L
    var httpTimeOut = 30000L
    var locationPurpose: AMapLocationPurpose? = null
    var locationMode = AMapLocationMode.Hight_Accuracy
    var isOnceLocation = false
    var isOnceLocationLatest = false
    var isSensorEnable = false
    var isWifiScan = true
    var isLocationCacheEnable = true
    var isNeedAddress = true
}
