/*
 * Robolectric tests for the two web screens: MCUIWebViewActivity, opened by intent extras, and the
 * web view fragment reached from settings through generated directions. Both tests take the
 * WebView as the first child of its container and drive it through its Robolectric shadow. They
 * call the chrome and view clients directly and fake history with setCanGoBack, so progress, link
 * and back handling are checked without a real page load.
 */
package com.brarimex.cargo.truck.screens

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.findNavController
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.core.uix.webview.widget.WebLoadIndicator
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterExtActivity
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.settings.SettingsFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A minimal main-frame GET request, with a user gesture and no headers, for the request-based
     * shouldOverrideUrlLoading overload. Only the Uri varies.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Reads the text of the core library's titleView inside the given title bar.
     */
    private fun title(v: View) = v.findViewById<TextView>(com.brarimex.cargo.core.R.id.titleView).text.toString()

    @Test
    fun webActivityLoadsWithTitleAndProgressFollowsOnlyHttpAndWalksBack() {
        val url = "http://files.example/h5/userAgreement.html"
        val intent = Intent(app, MCUIWebViewActivity::class.java).putExtra("url", url).putExtra("title", "用户协议")
        val controller = Robolectric.buildActivity(MCUIWebViewActivity::class.java, intent).setup()
        val activity = controller.get()
        val web = activity.findViewById<FrameLayout>(R.id.webLayout).getChildAt(0) as WebView
        val shadow = shadowOf(web)
        assertEquals(url, shadow.lastLoadedUrl)
        assertEquals("用户协议", title(activity.findViewById(R.id.titleBarView)))

        val indicator = activity.findViewById<WebLoadIndicator>(R.id.indicatorView)
        // Progress below 100 shows the indicator and sets its value, and 100 hides it.
        shadow.webChromeClient.onProgressChanged(web, 5)
        assertEquals(View.VISIBLE, indicator.visibility)
        shadow.webChromeClient.onProgressChanged(web, 60)
        assertEquals(60, indicator.progress)
        shadow.webChromeClient.onProgressChanged(web, 100)
        assertEquals(View.GONE, indicator.visibility)

        // A tel: link is claimed but not loaded into the view, so lastLoadedUrl stays on the
        // agreement page. An https link is claimed and loaded in place.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, request("tel:4008201234")))
        assertEquals(url, shadow.lastLoadedUrl)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, request("https://files.example/h5/privacy.html")))
        assertEquals("https://files.example/h5/privacy.html", shadow.lastLoadedUrl)

        // While canGoBack is true, back walks the web history and the activity stays open. With no
        // history left, back finishes the activity.
        shadow.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertFalse(activity.isFinishing)
        shadow.setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // Without a url extra the activity finishes at once.
        val noUrl = Robolectric.buildActivity(MCUIWebViewActivity::class.java, Intent(app, MCUIWebViewActivity::class.java)).setup().get()
        assertTrue(noUrl.isFinishing)
        // With titleBarEnable false the bar is hidden. Without a title extra it still holds the
        // default title text.
        val noTitle = Robolectric.buildActivity(MCUIWebViewActivity::class.java, Intent(app, MCUIWebViewActivity::class.java)
            .putExtra("url", url).putExtra("titleBarEnable", false)).setup().get()
        assertEquals("网页内容", title(noTitle.findViewById(R.id.titleBarView)))
        assertEquals(View.GONE, noTitle.findViewById<View>(R.id.titleBarView).visibility)
    }

    @Test
    fun webFragmentLoadsWithTitleFollowsLinksAndBackWalksHistoryThenPops() {
        val activity = Robolectric.buildActivity(RouterExtActivity::class.java, Intent(app, RouterExtActivity::class.java)
            .putExtra("graph", R.navigation.nav_ext_graph)).setup().get()
        val nav = activity.findNavController(R.id.nav_host_fragment)
        val url = "https://files.example/h5/help.html"
        // Navigates with the generated directions, passing url and title as arguments, then drains
        // the looper so the fragment's view exists.
        nav.navigate(SettingsFragmentDirections.actionSettingsFragmentToWebViewFragment3(url, "帮助"))
        idle()
        val web = activity.findViewById<FrameLayout>(R.id.contentLayout).getChildAt(0) as WebView
        val shadow = shadowOf(web)
        assertEquals(url, shadow.lastLoadedUrl)
        // The fragment's WebView is set to never allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
        assertEquals("帮助", title(activity.findViewById(R.id.titleBarView)))
        // The String overload of shouldOverrideUrlLoading is used here, unlike the activity test,
        // and the link loads in the same view.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(web, "https://files.example/h5/faq.html"))
        assertEquals("https://files.example/h5/faq.html", shadow.lastLoadedUrl)

        shadow.setCanGoBack(true)
        // With history, back goes back in the page and the fragment stays. Without history it pops
        // to settings, and a third back finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadow.goBackInvocations)
        assertEquals(R.id.webViewFragment3, nav.currentDestination!!.id)
        shadow.setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.settingsFragment, nav.currentDestination!!.id)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
