/*
 * Typed form of the three fragment arguments, moving them to and from a Bundle under the same keys
 * that WebViewFragment.setupUI reads.
 */
package com.brarimex.cargo.truck.ui.comm

import android.os.Bundle

import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
    val url: String,
    val title: String?,
    val titleBarEnable: Boolean = true,
) : NavArgs {
    /**
     * Writes all three keys, with title allowed to be null.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        result.putBoolean("titleBarEnable", this.titleBarEnable)
        return result
    }

    @Suppress("DEPRECATION")
    companion object {
        @JvmStatic

        fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
            // The url key must be present and non-null. The title key must be present, though its
            // value may be null. A missing titleBarEnable falls back to true. For example, a
            // bundle holding only url throws for the missing title.
            bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
            val __url: String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __title: String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __titleBarEnable: Boolean = if (bundle.containsKey("titleBarEnable")) {
                bundle.getBoolean("titleBarEnable")
            } else {
                true
            }
            return WebViewFragmentArgs(__url, __title, __titleBarEnable)
        }
    }
}
