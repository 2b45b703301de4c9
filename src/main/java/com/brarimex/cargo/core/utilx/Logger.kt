/*
 * Writes debug lines to Logcat under a default tag unless a tag is given.
 */
package com.brarimex.cargo.core.utilx

import android.util.Log

object Logger {
    private const val TAG = "Cargo"

    fun d(msg: String?) = d(TAG, msg)

    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }
}
