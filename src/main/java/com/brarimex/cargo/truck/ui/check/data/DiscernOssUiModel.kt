/*
 * Pairs a success flag and list position with optional oss text and Uri.
 */
package com.brarimex.cargo.truck.ui.check.data

import android.net.Uri

data class DiscernOssUiModel(
    val success: Boolean,
    val position: Int,
    val oss: String?,
    val uri: Uri?
)
