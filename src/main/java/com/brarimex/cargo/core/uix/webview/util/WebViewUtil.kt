package com.brarimex.cargo.core.uix.webview.util

import android.webkit.WebView

/**
 * Loads [url] in [webView]; [title] is the page's title as the caller shows it.
 */
fun startLoadUrl(webView: WebView, url: String, title: String?) {
    webView.loadUrl(url)
}
