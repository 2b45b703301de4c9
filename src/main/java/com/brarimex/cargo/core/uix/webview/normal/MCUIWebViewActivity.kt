/*
 * Hosts a web page in a WebView that is created at runtime and added to the bound layout, with an
 * optional title bar and a progress indicator. The companion start method packs the url, title and
 * titleBarEnable extras, which setupUI and setupData read back. SimpleWebClient keeps non-http
 * links from loading and tracks whether the main frame failed. SimpleChromeClient maps progress
 * values onto the indicator. Both clients hold the activity weakly, and the WebView follows the
 * activity's resume, pause and destroy calls.
 */
package com.brarimex.cargo.core.uix.webview.normal

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.viewModels
import androidx.annotation.RequiresApi

import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.databinding.ActivityCargoWebviewBinding
import com.brarimex.cargo.core.uix.webview.util.startLoadUrl
import com.brarimex.cargo.core.uix.webview.widget.WebLoadIndicator

import java.lang.ref.WeakReference

/**
 * 使用系统WebView实现的页面容器
 */
open class MCUIWebViewActivity : CargoViewBindingActivity<DefaultViewModel, ActivityCargoWebviewBinding>() {

    companion object {

        /**
         * The title is only put when it is non-null, so getPageTitle falls back to its default
         * text otherwise.
         */
        fun start(context: Context, url: String, title: String? = null, titleBarEnable: Boolean = true) {
            val starter = Intent(context, MCUIWebViewActivity::class.java)
            starter.putExtra("url", url)
            if (title != null) {
                starter.putExtra("title", title)
            }
            starter.putExtra("titleBarEnable", titleBarEnable)
            context.startActivity(starter)
        }

    }

    private var webView: WebView? = null

    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }

    override fun setupViewBinding(): ActivityCargoWebviewBinding {
        return ActivityCargoWebviewBinding.inflate(layoutInflater)
    }

    override fun setupUI() {
        // The WebView is built in code rather than inflated, and subclasses change its settings
        // through adjustWebSettings.
        webView = WebView(this).apply {
            webChromeClient = SimpleChromeClient(this@MCUIWebViewActivity)
            webViewClient = SimpleWebClient(this@MCUIWebViewActivity)
            setBackgroundColor(Color.TRANSPARENT)
            adjustWebSettings(this)// 样式适配相关的定制操作
        }
        viewBinding.webLayout.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // A missing extra counts as true, which matches the default of start.
        if (intent?.getBooleanExtra("titleBarEnable", true) == true) {
            viewBinding.titleBarView.visibility = View.VISIBLE
        } else {
            viewBinding.titleBarView.visibility = View.GONE
        }
        viewBinding.titleBarView.setTitle(getPageTitle())
    }

    //子类可进一步修改WebView的样式配置
    open fun adjustWebSettings(webView: WebView) {
        // An override that skips super leaves JavaScript at the WebView default, which is off.
        webView.settings.javaScriptEnabled = true
    }

    override fun setupEvent() {

    }

    override fun setupData() {
        val pageUrl = intent?.getStringExtra("url")
        // Without a url there is nothing to show, so the screen closes before any load is started.
        if (pageUrl.isNullOrEmpty()) {
            finish()
            return
        }
        webView?.let {
            startLoadUrl(it, pageUrl, getPageTitle())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets later reads of the extras, such as getPageTitle, see
        // the newest values.
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    /**
     * The WebView is destroyed, removed from webLayout if it is still attached, and the field is
     * cleared, so later null-safe calls on it do nothing.
     */
    override fun onDestroy() {
        webView?.destroy()
        webView?.let {
            if (null != it.parent) {
                viewBinding.webLayout.removeView(it)
            }
        }
        webView = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first walks the WebView's own history and only closes the screen once there is no
        // earlier page.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun getPageTitle(): String {
        return intent?.getStringExtra("title") ?: "网页内容"
    }

    //WebView 加载开始
    fun onPageLoadStart(error: Boolean) {
    }

    //WebView 加载结束
    fun onPageLoadFinish(error: Boolean) {
    }

    private fun getPageIndicator(): WebLoadIndicator {
        return viewBinding.indicatorView
    }

    private class SimpleWebClient(activity: MCUIWebViewActivity) : WebViewClient() {

        /**
         * A weak reference keeps the client from holding a finished activity, so each callback
         * checks whether the activity is gone.
         */
        private val ref = WeakReference(activity)

        /**
         * The value is null until the main frame reports an error, and true after that.
         */
        private var preloadError: Boolean? = null
        private var isLoadError = false

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            preloadError = null//重置，按处理
            // The flag passed here is the previous load's result, since isLoadError is only
            // updated in onPageFinished.
            ref.get()?.onPageLoadStart(isLoadError)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Only an explicit true counts as failure, so a null value gives false.
            isLoadError = (true == preloadError)
            ref.get()?.onPageLoadFinish(isLoadError)
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Errors on sub-resources such as images are ignored, and only a failed main document
            // marks the page as failed.
            if (null != request && request.isForMainFrame) {//感觉这个仅处理请求主界面的错误
                preloadError = true
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (null == view || null == request) {
                return super.shouldOverrideUrlLoading(view, request)
            }
            val activity = ref.get() ?: return super.shouldOverrideUrlLoading(view, request)
            try {
                // A link such as tel: or a custom scheme returns true, so the WebView consumes it
                // without loading anything, and a null scheme is handled the same way.
                if (request.url?.scheme != "http" && request.url?.scheme != "https") { // 自定义跳转协议
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // http and https links go to startLoadUrl with the current title, and returning true
            // stops the WebView from loading them itself.
            startLoadUrl(view, request.url?.toString() ?: "", activity.getPageTitle())
            return true
        }
    }

    private class SimpleChromeClient(activity: MCUIWebViewActivity) : WebChromeClient() {

        val ref = WeakReference(activity)

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            ref.get()?.getPageIndicator()?.let {
                // A value of 0 resets the indicator, 1 to 10 shows it, 11 to 94 moves it, and 95
                // or above sets the value and then hides it. For example, 50 gives
                // setProgress(50), while 97 gives setProgress(97) and then hide.
                if (newProgress == 0) {
                    it.reset()
                    return
                }
                //准备展现
                if (newProgress in 1..10) {
                    it.show()
                    return
                }
                //正在加载时候，用户体验更好
                if (newProgress in 11..94) {
                    it.setProgress(newProgress)
                    return
                }
                it.setProgress(newProgress)
                it.hide()
            }
        }
    }
}
