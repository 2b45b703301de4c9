package com.brarimex.cargo.truck.ui.maps.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.os.Build
import androidx.core.app.NotificationCompat
import com.amap.api.navi.model.NaviLatLng
import com.brarimex.cargo.truck.R
import java.util.Locale

object NaviUtil {
    private const val CHANNEL_ID = "truck_location"

    /** Metres as "850米" below 1 km, else "12.3公里". */
    fun formatKM(distance: Int): String =
        if (distance < 1000) "${distance}米" else String.format(Locale.CHINA, "%.1f公里", distance / 1000f)

    /** Bearing from [from] to [to] in degrees clockwise from north, as navigation locations give it. */
    fun getRotate(from: NaviLatLng, to: NaviLatLng): Float {
        val result = FloatArray(2)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        return (result[1] + 360) % 360
    }

    /** The notification shown while location runs in the background; null without a context. */
    fun buildNotification(context: Context?): Notification? {
        context ?: return null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "后台定位", NotificationManager.IMPORTANCE_LOW)
            )
        }
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText("正在后台定位")
            .setOngoing(true)
            .build()
    }
}
