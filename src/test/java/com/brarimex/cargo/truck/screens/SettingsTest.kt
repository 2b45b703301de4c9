/*
 * Robolectric tests for the settings graph hosted by RouterExtActivity: the version row and links,
 * a hidden camera switch, feedback and logout. Each test opens the extension graph with no start
 * extra and expects settingsFragment as the first destination. Dialogs are looked up by tag in
 * that fragment's child fragment manager. The camera test checks that the switch writes isCameraX
 * to app_config and that reading photoDefaults applies the stored value. Logout is checked against
 * a RouterActivity opened beforehand.
 */
package com.brarimex.cargo.truck.screens

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import com.brarimex.cargo.core.CargoActivityMgr
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterActivity
import com.brarimex.cargo.truck.RouterExtActivity
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.user.UserDataSource
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.check.CameraX
import com.brarimex.cargo.truck.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Only the graph extra is passed, so navigation begins at the graph's own start destination.
     */
    private fun settings() = Robolectric.buildActivity(RouterExtActivity::class.java,
        Intent(app, RouterExtActivity::class.java).putExtra("graph", R.navigation.nav_ext_graph)).setup().get()

    /**
     * Walks from the nav host to its first child fragment, then to that fragment's children by
     * tag. The cast fails unless the tag names a DialogFragment, and dialog!! fails if it is not
     * shown yet.
     */
    private fun dialog(a: FragmentActivity, tag: String) =
        a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]
            .childFragmentManager.findFragmentByTag(tag).let { (it as DialogFragment).dialog!! }

    /**
     * Clicks, then drains the main looper, so navigation or dialogs caused by the click exist
     * before the next assertion.
     */
    private fun click(a: FragmentActivity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }

    @Test
    fun settingsShowVersionOpenPagesAndHiddenCameraSwitchStoresAndAppliesChoice() {
        var s = settings()
        assertEquals("V1.0.9", s.findViewById<TextView>(R.id.tv_version).text.toString())
        assertEquals(View.GONE, s.findViewById<View>(R.id.iv_version).visibility)

        click(s, R.id.btn_protocol)
        var next = shadowOf(app).nextStartedActivity
        assertEquals(MCUIWebViewActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("url")!!.startsWith("http"))
        click(s, R.id.btn_version)
        // The version row opens the store page for this package through a market Uri.
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
        click(s, R.id.btn_permission)
        (dialog(s, "permission") as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        next = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.action)
        assertEquals("package:${app.packageName}", next.dataString)

        val camera = s.findViewById<View>(R.id.fl_camera)
        assertEquals(View.GONE, camera.visibility)
        // A long press on feedback toggles the hidden camera row without navigating, so the
        // destination stays settingsFragment. A second long press hides the row again.
        assertTrue(s.findViewById<View>(R.id.btn_feedback).performLongClick())
        assertEquals(View.VISIBLE, camera.visibility)
        assertEquals(R.id.settingsFragment, s.findNavController(R.id.nav_host_fragment).currentDestination!!.id)
        val sw = s.findViewById<SwitchCompat>(R.id.sw_camera)
        // The switch is checked when CameraX is off. Clicking the unchecked switch stores false,
        // the next screen shows it checked, and clicking it there stores true.
        assertFalse(sw.isChecked)
        sw.performClick()
        assertFalse(CameraX.isCameraX)
        // Setting the flag by hand and then reading photoDefaults shows the stored choice is read
        // back over the in-memory value.
        CameraX.isCameraX = true
        TruckApp.app.photoDefaults
        assertFalse(CameraX.isCameraX)
        assertFalse(app.getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("isCameraX", true))
        s.findViewById<View>(R.id.btn_feedback).performLongClick()
        assertEquals(View.GONE, camera.visibility)

        // A fresh settings screen reads the stored choice back into the switch.
        s = settings()
        assertTrue(s.findViewById<SwitchCompat>(R.id.sw_camera).isChecked)
        s.findViewById<SwitchCompat>(R.id.sw_camera).performClick()
        assertTrue(CameraX.isCameraX)
        assertTrue(app.getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("isCameraX", false))
    }

    @Test
    fun feedbackRefusesEmptySendsTextThanksAndGoesBack() {
        Stub.reset()
        Stub.login()
        val s = settings()
        val nav = s.findNavController(R.id.nav_host_fragment)
        click(s, R.id.btn_feedback)
        assertEquals(R.id.feedbackFragment, nav.currentDestination!!.id)
        // Whitespace-only input is refused. The recorded content below shows that surrounding
        // spaces are trimmed before sending.
        s.findViewById<EditText>(R.id.inputView).setText("   ")
        click(s, R.id.btn_commit)
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        s.findViewById<EditText>(R.id.inputView).setText(" 导航语音太小 ")
        click(s, R.id.btn_commit)
        // Sending completes after the click, and success pops back to settings with a thank-you
        // toast.
        assertTrue(waitFor { nav.currentDestination?.id == R.id.settingsFragment })
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast())
        val sent = Stub.records("feedback")
        assertEquals(1, sent.size())
        assertEquals("导航语音太小", sent[0].asJsonObject["content"].asString)
    }

    @Test
    fun logoutClearsSessionClosesSettingsAndShowsLogin() {
        Stub.reset()
        // Cleared so that activities left over from earlier tests do not affect what logout acts
        // on.
        CargoActivityMgr.clear()
        Stub.login("13900139000")
        val router = Robolectric.buildActivity(RouterActivity::class.java).setup().get()
        val nav = router.findNavController(R.id.nav_host_fragment)
        // The router is opened first, so the test can see logout move its navigation to the login
        // destination.
        assertEquals(R.id.profileActivity, nav.currentDestination!!.id)
        val s = settings()
        click(s, R.id.btn_exit)
        val exit = dialog(s, "exit")
        assertEquals("退出账号", exit.findViewById<TextView>(R.id.titleView).text.toString())
        exit.findViewById<View>(R.id.btnOk).performClick()
        idle()
        // Confirming exit finishes settings, clears the token and moves the router to the login
        // destination.
        assertTrue(s.isFinishing)
        assertNull(UserDataSource.getInstance().token)
        assertEquals(R.id.loginActivity, nav.currentDestination!!.id)
    }
}
