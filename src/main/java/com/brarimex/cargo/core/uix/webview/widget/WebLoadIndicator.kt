/*
 * A horizontal progress bar counting page load from 0 to 100. Callers reset it, show it while a
 * page loads and hide it, which takes it out of the layout instead of leaving empty space.
 */
package com.brarimex.cargo.core.uix.webview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The thin page-load progress bar over a WebView.
 */
class WebLoadIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        max = 100
    }

    fun reset() {
        progress = 0
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
