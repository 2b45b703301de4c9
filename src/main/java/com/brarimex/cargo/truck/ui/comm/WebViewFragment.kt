/*
 * Shows one web page in a WebView built in code, reading url, title and titleBarEnable from the
 * fragment arguments and loading the URL into contentLayout. The webView field is the shared
 * state: setupUI creates it, onPause and onResume follow the fragment, and onDestroyView removes,
 * destroys and nulls it, so every later use null-checks it. Both the system back callback and the
 * title bar back button step back through the WebView history first, and pop the navigation stack
 * only when there is no earlier page. The nested clients hold only weak references to the fragment
 * or activity and return early once those are gone.
 */
package com.brarimex.cargo.truck.ui.comm

import android.app.Activity
import android.app.AlertDialog
import android.net.http.SslError
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.webkit.SafeBrowsingResponseCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature

import com.baidu.mobstat.StatService
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.core.utilx.NetUtil
import com.brarimex.cargo.truck.databinding.FragmentWebBinding

import java.lang.ref.WeakReference

class WebViewFragment : CargoViewBindingFragment<DefaultViewModel, FragmentWebBinding>() {
    /**
     * Null before setupUI and again after onDestroyView.
     */
    private var webView: WebView? = null
    private var toUrl: String? = null
    private var title: String? = null
    private var titleBarEnable: Boolean = true

    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentWebBinding = FragmentWebBinding.inflate(inflater, container, false)

    override fun setupUI() {
        // The keys match those written by WebViewFragmentArgs.toBundle; a missing url leaves toUrl
        // null.
        toUrl = requireArguments().getString("url", null)
        title = requireArguments().getString("title", null)
        titleBarEnable = requireArguments().getBoolean("titleBarEnable", true)
        Logger.d("WebViewFragment", "url = $toUrl  title = $title")
        // Each setupUI call builds a fresh WebView rather than taking one from the layout, and
        // onDestroyView destroys it.
        webView = WebView(requireContext())
        initializeSettings(webView?.settings)
        webView!!.webViewClient = WebViewClient(this)
        val chromeClient = WebViewChromeClient(requireActivity())
        webView!!.webChromeClient = chromeClient
        // Safe browsing is started before loadUrl, so the first page is already covered.
        safeWebViewInitialize()
        webView!!.loadUrl(toUrl)
        // Width and height of -1 are ViewGroup.LayoutParams.MATCH_PARENT, so the WebView fills
        // contentLayout.
        viewBinding.contentLayout.addView(webView, -1, -1)
        // The check only warns with a toast, because the load has already been started.
        if (!NetUtil.has(requireContext())) {
            showToast("请检查网络连接")
        }
        StatService.trackWebView(requireContext(), webView, chromeClient)
    }

    override fun setupEvent() {
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, after
        // webView has been nulled.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (webView != null && webView!!.canGoBack()) {
                webView?.goBack()
            } else {
                findNavController().popBackStack()
            }
        }
    }

    override fun setupData() {
        // title is filled in setupUI, so this expects setupUI to have run first; the literal is
        // the fallback when no title was passed.
        viewBinding.titleBarView.setTitle(title ?: "网页")
        viewBinding.titleBarView.visibility =
            if (titleBarEnable) View.VISIBLE else View.GONE
        viewBinding.titleBarView.setOnBackClickListener {
            if (webView != null && webView!!.canGoBack()) {
                webView?.goBack()
            } else {
                findNavController().popBackStack()
            }
        }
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
     * The view is detached from contentLayout before destroy, and the field is nulled so that
     * later lifecycle and back calls do nothing.
     */
    override fun onDestroyView() {
        webView?.let {
            viewBinding.contentLayout.removeView(webView)
            it.destroy()
            webView = null
        }
        super.onDestroyView()
    }

    /**
     * 监听 WebView回调
     */
    class WebViewClient(fragment: WebViewFragment) : WebViewClientCompat() {
        private var fragmentRef: WeakReference<WebViewFragment> = WeakReference(fragment)

        /**
         * Loading the URL by hand and returning true keeps every link inside this WebView instead
         * of handing it to another app.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?,
        ): Boolean {
            view?.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?,
        ) {
            // If the fragment has been collected, the handler is neither cancelled nor allowed to
            // proceed.
            val fragment = fragmentRef.get() ?: return

            fragment.activity?.runOnUiThread {
                // On API 21 and later, mixed content is forced off again on the erroring view
                // before the handler is cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val settings = view?.settings
                    if (settings != null) {
                        settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    }
                }
                // Pages with an invalid certificate are not loaded
                handler?.cancel()
            }
        }

        override fun onSafeBrowsingHit(
            view: WebView,
            request: WebResourceRequest,
            @SafeBrowsingThreat threatType: Int,
            callback: SafeBrowsingResponseCompat,
        ) {
            val fragment = fragmentRef.get() ?: return

            fragment.activity?.runOnUiThread {
                // backToSafety(true) also sends a threat report; when the feature is unsupported,
                // the callback is never answered here.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_RESPONSE_BACK_TO_SAFETY)) {
                    callback.backToSafety(true)
                    Toast.makeText(view.context, "Unsafe web page blocked.", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?,
        ): Boolean {
            // Returning false tells the system the app did not handle the renderer loss, which
            // ends the app process.
            return false
        }
    }

    /**
     * 经用户确认后授予网页发起的权限请求
     */
    class WebViewChromeClient(activity: Activity) : WebChromeClient() {
        private var activityRef: WeakReference<Activity> = WeakReference(activity)

        /**
         * A null request is ignored, and a finishing activity denies it. Otherwise a dialog lists
         * the origin and each requested resource on its own line; allow grants all of them, while
         * the negative button or cancelling the dialog denies them.
         */
        override fun onPermissionRequest(request: PermissionRequest?) {
            val activity = activityRef.get() ?: return

            activity.runOnUiThread {
                if (request == null) return@runOnUiThread
                if (activity.isFinishing) {
                    request.deny()
                    return@runOnUiThread
                }
                AlertDialog.Builder(activity)
                    .setMessage("${request.origin} 请求以下权限：\n${request.resources.joinToString("\n")}")
                    .setPositiveButton("允许") { _, _ -> request.grant(request.resources) }
                    .setNegativeButton("拒绝") { _, _ -> request.deny() }
                    .setOnCancelListener { request.deny() }
                    .show()
            }
        }
    }

    private fun safeWebViewInitialize() {
        // The flag is reset here and set true once the callback arrives, whether or not startup
        // succeeded.
        isSafeWebViewInitialized = false
        if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            WebViewCompat.startSafeBrowsing(requireContext()) { success ->
                isSafeWebViewInitialized = true
                if (!success) {
                    Logger.d("MY_APP_TAG", "Unable to initialize Safe Browsing!")
                }
            }
        }
    }

    private var isSafeWebViewInitialized = false
    /**
     * Each setting is skipped when settings is null.
     */
    private fun initializeSettings(settings: WebSettings?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings?.setSafeBrowsingEnabled(true)
        }
        settings?.javaScriptEnabled = true
        // Together with loadWithOverviewMode, pages are laid out on a wide viewport and zoomed out
        // to fit the screen width.
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings?.builtInZoomControls = true
        settings?.domStorageEnabled = true
        settings?.displayZoomControls = false //设置不显示缩放按钮

        // set mixed content mode: a secure page loads no plain-HTTP resources
        settings?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }
}
