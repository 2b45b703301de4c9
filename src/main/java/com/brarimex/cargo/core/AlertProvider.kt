package com.brarimex.cargo.core

import android.widget.Toast

interface AlertProvider {
    fun showToast(msg: String, length: Int = Toast.LENGTH_SHORT)

    fun showLoading(msg: String, cancel: Boolean = true)

    /** A null message shows the default loading text. */
    fun showLoading(msg: String?) = showLoading(msg ?: "加载中...", true)

    fun hideLoading()
}
