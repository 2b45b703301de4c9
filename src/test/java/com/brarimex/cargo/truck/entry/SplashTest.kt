/*
 * Checks SplashActivity's consent gate and its timed routing to RouterActivity. Consent is stored
 * as agree_protocol in the app_launcher preferences. Until it is set, the screen shows the
 * agreement text and never routes. Once it is set, the activity routes after about two seconds,
 * and that wait starts over if the activity is paused. launch uses a launcher intent, which the
 * task-root case in the second test depends on.
 */
package com.brarimex.cargo.truck.entry

import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterActivity
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.SplashActivity
import com.brarimex.cargo.truck.waitFor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("app_launcher", Context.MODE_PRIVATE)
    private fun next() = shadowOf(app).nextStartedActivity?.component?.className
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashActivity::class.java.name))

    @Test
    fun consentLinksAgreeAndRoute() {
        val c = launch().setup()
        val a = c.get()
        val text = a.findViewById<TextView>(R.id.text)
        assertTrue(text.text.contains("《用户协议》和《隐私政策》"))
        val spans = (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java)
        assertEquals(2, spans.size)
        // Each of the two links opens the web activity with the same agreement page.
        spans.forEach {
            it.onClick(text)
            val web = shadowOf(app).nextStartedActivity
            assertEquals(MCUIWebViewActivity::class.java.name, web.component?.className)
            assertEquals("http://files.example/h5/user-agreement.html", web.getStringExtra("url"))
        }
        // Three seconds pass without a route, showing that the timer waits for consent.
        idle(3000)
        assertNull("no route before consent", next())
        a.findViewById<View>(R.id.btnOk).performClick()
        assertTrue(prefs.getBoolean("agree_protocol", false))
        // Agreeing hides the consent panel, which is the text view's grandparent.
        assertEquals(View.GONE, (text.parent.parent as View).visibility)
        // paused during the wait: no route in the background, the full wait again after resuming
        idle(1000)
        c.pause()
        idle(3000)
        assertNull(next())
        c.resume()
        // Paused 1 s into the wait, 3 s in the background start nothing; after resuming, 1.9 s is
        // not enough but 2.1 s is, so the wait restarted at its full length of about 2 s.
        idle(1900)
        assertNull(next())
        idle(200)
        assertEquals(RouterActivity::class.java.name, next())
        assertTrue(a.isFinishing)
    }

    @Test
    fun consentStoredRoutesStraightOn() {
        prefs.edit().putBoolean("agree_protocol", true).commit()
        val a = launch().setup().get()
        // With stored consent, the consent button is never in the layout.
        assertNull(a.findViewById<View>(R.id.btnOk))
        idle(2100)
        assertEquals(RouterActivity::class.java.name, next())
        // a second instance that is not the task root just closes
        val c = launch()
        // The flag is set before setup so the check during creation sees it; the activity closes
        // and routes nowhere.
        shadowOf(c.get()).setIsTaskRoot(false)
        c.setup()
        assertTrue(c.get().isFinishing)
        idle(2100)
        assertNull(next())
    }
}
