/*
 * Formats a millisecond timestamp in the default locale and time zone, or returns a fixed
 * placeholder for null.
 */
package com.brarimex.cargo.truck.ui.task

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TaskUtil {

    fun fmtTaskTimestamp(time: Long?): String {
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
        return if (time == null) "未知" else sdf.format(Date(time))
    }
}
