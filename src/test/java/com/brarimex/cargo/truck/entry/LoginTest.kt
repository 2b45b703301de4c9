/*
 * Drives SMS login inside RouterActivity's navigation host: phone and code validation, the
 * send-code countdown, the agreement check, the stored session and routing to main or profile. The
 * getters dest, login and b look up the destination, the LoginActivity fragment and its binding on
 * each use, so they stay valid after open() builds a new router. setUp resets Stub, clears the
 * session singleton and grants all six permissions, so no test starts on a permission prompt or
 * with an earlier login.
 */
package com.brarimex.cargo.truck.entry

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterActivity
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.user.UserDataSource
import com.brarimex.cargo.truck.databinding.ActivityLoginBinding
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.login.LoginActivity
import com.brarimex.cargo.truck.waitFor
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var router: RouterActivity
    private val dest get() = router.findNavController(R.id.nav_host_fragment).currentDestination?.id
    /**
     * Takes the first child of the primary navigation fragment; the cast holds only while login is
     * the shown destination.
     */
    private val login get() = router.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as LoginActivity
    private val b: ActivityLoginBinding get() = login.viewBinding

    @Before
    fun setUp() {
        Stub.reset()
        newSession()
        shadowOf(app).grantPermissions(*sixPermissions)
    }

    private fun open() {
        router = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
    }

    private fun sendCode(phone: String) {
        b.phoneView.setText(phone)
        b.btnSendCode.performClick()
        // Sending disables the button and starts a 60-second countdown shown as its label; the
        // wait covers the asynchronous request.
        assertTrue(waitFor { !b.btnSendCode.isEnabled })
        assertEquals("60S", b.btnSendCode.text.toString())
    }

    private fun loginWith(code: String, checked: Boolean = true) {
        b.codeView.setText(code)
        b.checkbox.isChecked = checked
        b.btnLogin.performClick()
    }

    @Test
    fun smsLoginStoresSessionAndOpensMain() {
        open()
        assertEquals(R.id.loginActivity, dest)
        sendCode("13800138000")
        // Stub.smsCode reads the code issued for that number, so the login uses a valid code.
        loginWith(Stub.smsCode("13800138000"))
        assertTrue(waitFor { dest == R.id.mainActivity })
        UserDataSource().run {
            // A driver whose profile is marked edited lands on main; the stored session has the
            // user id, the edit flag and a token.
            assertEquals("D1001", user?.id)
            assertEquals(true, edit)
            assertFalse(token.isNullOrEmpty())
        }
    }

    @Test
    fun phoneAgreementAndCodeChecks() {
        open()
        b.phoneView.setText("2380013800")
        b.btnSendCode.performClick()
        idle()
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast())
        assertTrue(b.btnSendCode.isEnabled)
        // An invalid number must issue no code, so reading one has to fail.
        assertTrue("no code sent", runCatching { Stub.smsCode("2380013800") }.isFailure)
        b.phoneView.setText("13900139000")
        loginWith("123456", checked = false)
        idle(50)
        assertEquals("请先同意用户协议！", ShadowToast.getTextOfLatestToast())
        // Logging in without the agreement shakes the checkbox, which leaves a nonzero horizontal
        // offset.
        assertNotEquals("box shakes", 0f, b.checkbox.translationX)
        loginWith("12")
        idle()
        assertEquals("请输出正确的验证码", ShadowToast.getTextOfLatestToast())
        loginWith("000000")
        // The wrong-code toast arrives asynchronously, so it is awaited instead of being read
        // after one idle.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" })
        assertEquals(R.id.loginActivity, dest)
        assertNull(UserDataSource().token)
        // a new driver (profile not edited) goes on to the profile
        sendCode("13900139000")
        loginWith(Stub.smsCode("13900139000"))
        assertTrue(waitFor { dest == R.id.profileActivity })
        assertEquals(false, UserDataSource().edit)
    }

    @Test
    fun fourthCodeRequestShowsReportDialog() {
        open()
        // Three full rounds: each sends a code and lets 61 s pass, so the 60 s countdown ends and
        // the button is enabled again with its resend label.
        repeat(3) {
            sendCode("13800138000")
            idle(61_000)
            assertEquals("重新发送", b.btnSendCode.text.toString())
            assertTrue(b.btnSendCode.isEnabled)
        }
        // Keeps the third code so the check below shows that the fourth request issued none.
        val third = Stub.smsCode("13800138000")
        b.btnSendCode.performClick()
        idle()
        val dialog = login.childFragmentManager.findFragmentByTag("report") as NormalMessageDialog
        val ok = (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("上报异常", ok.text.toString())
        assertEquals("no fourth code", third, Stub.smsCode("13800138000"))
        ok.performClick()
        idle()
        // Confirming the report dialog dismisses it and leaves sending enabled.
        assertFalse(dialog.isAdded)
        assertTrue(b.btnSendCode.isEnabled)
    }

    @Test
    fun savedSessionSkipsLoginUntilLogout() {
        // A stored session for this number routes to profile; Stub.login without a number routes
        // to main.
        Stub.login("13900139000")
        open()
        assertTrue(waitFor { dest == R.id.profileActivity })
        Stub.login()
        open()
        assertTrue(waitFor { dest == R.id.mainActivity })
        // Logout returns to login and clears both the token and every entry of the user_share
        // preferences.
        TruckApp.app.logout()
        assertTrue(waitFor { dest == R.id.loginActivity })
        assertNull(UserDataSource().token)
        assertTrue(app.getSharedPreferences("user_share", Context.MODE_PRIVATE).all.isEmpty())
    }
}
