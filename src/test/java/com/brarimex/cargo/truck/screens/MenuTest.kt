/*
 * Robolectric tests for the main menu screen and the contact-call dialog. Each step clicks a
 * button, then reads the next started intent from the application shadow. The first test needs
 * Stub.reset and Stub.login to run first, so the menu has a user to show. The second test checks
 * CallContactDialog alone, on a plain AppCompatActivity.
 */
package com.brarimex.cargo.truck.screens

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterExtActivity
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.idle
import com.brarimex.cargo.truck.ui.dialog.CallContactDialog
import com.brarimex.cargo.truck.ui.menu.MainMenuActivity
import com.brarimex.cargo.truck.ui.task.TaskMainActivity
import com.brarimex.cargo.truck.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class MenuTest {
    /**
     * A getter rather than a stored value, so each access reads the application Robolectric set up
     * for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a new menu through create, start and resume on each call. A new one is needed after
     * each press because the task button finishes the activity.
     */
    private fun menu() = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()

    @Test
    fun menuShowsUserAndOpensTaskSettingsUserCentreAndServiceCall() {
        Stub.reset()
        Stub.login()
        var m = menu()
        assertEquals("张师傅", m.findViewById<TextView>(R.id.nameView).text.toString())
        m.findViewById<View>(R.id.btnTask).performClick()
        assertTrue(m.isFinishing)
        // nextStartedActivity pops the queue of started intents, so each assertion sees only the
        // activity started by the click just before it.
        assertEquals(TaskMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        m = menu()
        m.findViewById<View>(R.id.btnSettings).performClick()
        var next = shadowOf(app).nextStartedActivity
        assertEquals(RouterExtActivity::class.java.name, next.component!!.className)
        // Settings carries the extension graph id but no start extra. The user centre below
        // carries both a start destination and an args bundle with update set to true.
        assertEquals(R.navigation.nav_ext_graph, next.getIntExtra("graph", 0))
        assertEquals(false, next.hasExtra("start"))

        m = menu()
        m.findViewById<View>(R.id.btnUserCenter).performClick()
        next = shadowOf(app).nextStartedActivity
        assertEquals(R.id.profileActivity3, next.getIntExtra("start", 0))
        assertEquals(true, next.getBundleExtra("args")!!.getBoolean("update"))

        m = menu()
        m.findViewById<View>(R.id.btnService).performClick()
        // The dialog is added by tag through the fragment manager, so waitFor polls until the
        // transaction has run before the fragment is looked up.
        assertTrue(waitFor { m.supportFragmentManager.findFragmentByTag("call-phone") != null })
        val dialog = (m.supportFragmentManager.findFragmentByTag("call-phone") as CallContactDialog).dialog!!
        assertEquals("官方客服", dialog.findViewById<TextView>(R.id.nameView).text.toString())
        assertEquals("4008201234", dialog.findViewById<TextView>(R.id.phoneView).text.toString())
        // The avatar drawable arrives later than the text, so it is polled rather than read once.
        assertTrue(waitFor { dialog.findViewById<ImageView>(R.id.avatarView).drawable != null })
        dialog.findViewById<View>(R.id.btnOk).performClick()
        next = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, next.action)
        assertEquals("tel:4008201234", next.dataString)
        // Dialling leaves the menu running, unlike the task button above.
        assertTrue(!m.isFinishing)
    }

    @Test
    fun callDialogRefusesShortNumbersAndCancelCloses() {
        // A bare AppCompatActivity hosts the dialog, so the dialog's checks on the number are
        // tested without the menu.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Each call builds a new dialog with the given number, shows it under tag call and drains
        // the looper, so the dialog view exists before it is returned.
        val show = { phone: String ->
            CallContactDialog().setAvatar(R.mipmap.ic_launcher).setName("李经理").setMobile(phone).also {
                it.show(host.supportFragmentManager, "call")
                idle()
            }
        }
        // A three-digit number is refused. OK shows a toast and starts nothing, and the dialog is
        // still removed.
        var d = show("110")
        d.dialog!!.findViewById<View>(R.id.btnOk).performClick()
        idle()
        assertEquals("无效的电话号码", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(host.supportFragmentManager.findFragmentByTag("call"))

        // A four-digit number is accepted, as the final OK shows. Cancel on it starts nothing and
        // removes the fragment.
        d = show("1370")
        d.dialog!!.findViewById<View>(R.id.btnCancel).performClick()
        idle()
        assertNull(host.supportFragmentManager.findFragmentByTag("call"))
        assertNull(shadowOf(app).nextStartedActivity)
        d = show("1370")
        d.dialog!!.findViewById<View>(R.id.btnOk).performClick()
        assertNotNull(shadowOf(app).nextStartedActivity)
    }
}
