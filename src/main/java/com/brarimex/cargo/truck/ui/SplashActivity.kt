/*
 * Splash screen that moves on to RouterActivity after a 2-second delay, showing a consent panel
 * first until the user has agreed once. Agreement is kept as a boolean in private preferences. The
 * consent panel is inflated from a view stub on first need; accepting saves the flag, initialises
 * AppRecordHelper and schedules the route. Routing is a delayed handler message that onPause
 * withdraws and onResume sends again, and onDestroy clears it. Instances that are not the task
 * root finish before any of this runs.
 */
package com.brarimex.cargo.truck.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.isGone
import com.brarimex.cargo.core.CargoActivityMgr
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.helpx.stat.AppRecordHelper
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.span.TouchableSpan
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterActivity
import kotlin.system.exitProcess

class SplashActivity : CargoBaseActivity<DefaultViewModel>() {

    private val defaultViewModel by viewModels<DefaultViewModel> { DefaultViewModelFactory() }
    /**
     * Nulled after the first inflate, because a ViewStub can be inflated only once; later calls
     * reuse protocolLayout.
     */
    private var viewStub: ViewStub? = null
    private var protocolLayout: View? = null
    /**
     * Set only when onPause actually removed a pending route, so onResume does not start routing
     * on its own.
     */
    private var routeCancelled = false
    private val sp: SharedPreferences by lazy {
        getSharedPreferences(
            "app_launcher",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Any message starts RouterActivity; only what = 11 is ever sent.
     */
    private val handler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            startActivity(Intent(this@SplashActivity, RouterActivity::class.java))
            if (!isFinishing) {
                finish()
            }
        }
    }

    // Only the task root instance continues; any other instance finishes immediately
    override fun setContentViewBefore(): Boolean {
        return if (!isTaskRoot) {
            finish()
            return true
        } else {
            super.setContentViewBefore()
        }
    }

    override val viewModel: DefaultViewModel get() {
        return defaultViewModel
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun setupUI() {
        viewStub = findViewById(R.id.viewStub)
    }

    override fun setupData() {
        // The flag defaults to false, so a first launch shows the panel; if the panel cannot be
        // shown the app routes without saving consent, and the panel is tried again next launch.
        if (sp.getBoolean("agree_protocol", false)) {
            routeToApp()
        } else if (!setupProtocolUi()) {
            routeToApp()
        }
    }

    private fun routeToApp() {
        // Removing first keeps a single pending message, and each call restarts the full 2000 ms
        // wait.
        if (handler.hasMessages(11)) {
            handler.removeMessages(11)
        }
        handler.sendEmptyMessageDelayed(11, 2000)
    }

    private fun setupProtocolUi(): Boolean {
        viewStub?.let {
            protocolLayout = it.inflate() ?: return false
            viewStub = null
        }
        // Returns false when there is no stub and no layout from an earlier inflate.
        return protocolLayout?.let {
            it.isGone = false
            val text = it.findViewById<TextView>(R.id.text)
            val btnOk = it.findViewById<View>(R.id.btnOk)
            val btnExit = it.findViewById<View>(R.id.btn_exit)
            text.run {
                // LinkMovementMethod is what lets the clickable spans receive taps.
                highlightColor = Color.TRANSPARENT
                movementMethod = LinkMovementMethod.getInstance()
                setText(buildProtocolTips())
            }
            btnOk.click {
                protocolLayout?.isGone = true
                // The flag is written before AppRecordHelper is initialised and the route is
                // scheduled.
                sp.edit { this.putBoolean("agree_protocol", true) }
                AppRecordHelper.helper.init(applicationContext, false)
                routeToApp()
            }
            btnExit.click {
                // No flag is saved on exit, so the next launch shows the panel again.
                CargoActivityMgr.clear()
                exitProcess(0)
            }
            true
        } ?: false
    }

    override fun setupEvent() {
    }

    override fun onResume() {
        super.onResume()
        if (routeCancelled) {
            routeCancelled = false
            routeToApp()
        }
    }

    /**
     * A pending route is cancelled while paused, so RouterActivity is not started in the
     * background; onResume sends it again.
     */
    override fun onPause() {
        super.onPause()
        if (handler.hasMessages(11)) {
            handler.removeMessages(11)
            routeCancelled = true
        }
    }

    /**
     * Each title's spans run from the length before its append to the length after, e.g. with 20
     * characters before it the first title (6 characters) gets 20..26.
     */
    private fun buildProtocolTips() = getString(R.string.app_name).let { app ->
        SpannableStringBuilder().apply {
            // append returns the same builder, so the run block keeps appending to it.
            append("欢迎使用").run {
                append(app)
                append("在你使用本应用前，请仔细阅并了解")
            }

            val ser = length
            val serFont = "《用户协议》".run {
                append(this)
                // The label is needed because inside run this is the String, whose length would be
                // 6, not the builder's end.
                this@apply.length
            }
            val textColor = ContextCompat.getColor(this@SplashActivity, R.color.colorMain)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text appended right
            // after the title.
            setSpan(
                ForegroundColorSpan(textColor),
                ser,
                serFont,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Tapping the first title opens an in-app web page.
            setSpan(object : TouchableSpan(textColor, textColor) {
                override fun onSpanClick(widget: View) {
                    MCUIWebViewActivity.start(
                        this@SplashActivity,
                   "http://files.example/h5/user-agreement.html",
                        "用户协议与隐私政策"
                    )
                }
            }, ser, serFont, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            append("和")

            val privacy = length
            val privacyFont = "《隐私政策》".run {
                append(this)
                this@apply.length
            }

            setSpan(
                ForegroundColorSpan(textColor),
                privacy,
                privacyFont,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The second title opens the same page with the same title as the first.
            setSpan(object : TouchableSpan(textColor, textColor) {
                override fun onSpanClick(widget: View) {
                    MCUIWebViewActivity.start(
                        this@SplashActivity,
                        "http://files.example/h5/user-agreement.html",
                        "用户协议与隐私政策"
                    )
                }
            }, privacy, privacyFont, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append("，点击同意即表示你已阅读并同意全部条款")
        }
    }

    /**
     * Every finish, including the non-root early exit, fades out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onDestroy() {
        // Clears the pending route so RouterActivity is not started after this activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
