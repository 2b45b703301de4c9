/*
 * Robolectric tests for the task flow on the main screen: the flow button's text and colours per
 * status and node, the confirm dialog each step opens, the navigation fragments for the factory
 * leg, and the location-service prompt. open resets Stub, sets task T1001 with a status and
 * optional node, logs in, starts RouterActivity and takes MainActivity from the nav host. Later
 * states come from Stub.setTask plus a refresh press. Waiting is done by polling the main looper,
 * and the controller kept in opened is torn down after each test.
 */
package com.brarimex.cargo.truck.task

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.GradientDrawable
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.amap.api.location.AMapLocationClient
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterActivity
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.ui.MainActivity
import com.brarimex.cargo.truck.ui.check.ContainerRecognizingActivity
import com.brarimex.cargo.truck.ui.dialog.CallContactDialog
import com.brarimex.cargo.truck.ui.maps.RouteNaviFragment
import com.brarimex.cargo.truck.ui.maps.RoutePlanningFragment
import com.brarimex.cargo.truck.ui.task.TaskMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The next started activity of class [cls], skipping others. */
internal fun started(cls: Class<*>): Intent? {
    // Drains started intents until one for cls turns up. Intents for other classes are consumed
    // and dropped, and null comes back once the queue is empty.
    while (true) {
        val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return null
        if (i.component?.className == cls.name) return i
    }
}

@RunWith(RobolectricTestRunner::class)
class MainFlowTest {
    private lateinit var router: RouterActivity
    private lateinit var main: MainActivity
    /**
     * Kept so close can tear the router down after each test. runCatching ignores failures when
     * none was opened or it is already gone.
     */
    private var opened: ActivityController<*>? = null
    @After fun close() { runCatching { opened?.pause()?.stop()?.destroy() } }
    private val btn get() = main.viewBinding.btnFlow

    /**
     * Polls in 50 ms steps, and each step drains the looper, checks until and sleeps. The default
     * 4000 gives 80 steps, and 500 gives 10. Returns true early, otherwise the result of a final
     * check. With the default until it simply idles for the whole time.
     */
    private fun idle(ms: Int = 4000, until: () -> Boolean = { false }): Boolean {
        repeat(ms / 50) { shadowOf(Looper.getMainLooper()).idle(); if (until()) return true; Thread.sleep(50) }
        return until()
    }

    /**
     * The failure message shows the button's text at the time of failure.
     */
    private fun waitText(text: String) = assertTrue("flow button '${btn.text}' != $text", idle { btn.text == text })

    private fun open(status: Int, done: Int? = null) {
        Stub.reset(); Stub.setTask("T1001", status, done); Stub.login()
        // A fixed location is set before the router starts, so location code has a position from
        // its first read.
        AMapLocationClient.setTestLocation(22.53, 113.93)
        router = Robolectric.buildActivity(RouterActivity::class.java).also { opened = it }.setup().get()
        idle(500)
        // The main screen is a fragment, taken as the nav host's primary navigation fragment and
        // cast to MainActivity.
        main = (router.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as MainActivity
    }

    /**
     * Pairs the text colour with the fill of the button's GradientDrawable background. The cast
     * fails for any other background type.
     */
    private fun colors() = btn.currentTextColor to (btn.background as GradientDrawable).color!!.defaultColor

    /** Clicks the flow button; the flow dialog must ask for [node]; OK (or cancel) is clicked. */
    private fun flow(node: String, ok: Boolean = true) {
        btn.performClick(); idle(200)
        // The newest child fragment is taken as the flow dialog, so nothing else may be added
        // between the click and this lookup.
        val d = main.childFragmentManager.fragments.last() as DialogFragment
        assertEquals(node, d.dialog!!.findViewById<TextView>(R.id.titleView).text)
        d.dialog!!.findViewById<View>(if (ok) R.id.btnOk else R.id.btnCancel).performClick()
        idle(200)
    }

    @Test
    fun cardAndTransportFlow() {
        open(3)
        waitText("查看任务")
        val white = 0xFFFFFFFF.toInt(); val blue = router.getColor(R.color.colorMain)
        // Status 3 shows white text on the main colour, no call button and no location dialog.
        // Clicking the button starts TaskMainActivity with the task.
        assertEquals(white to blue, colors())
        assertFalse(main.viewBinding.callPhoneView.isShown)
        assertEquals(null, main.childFragmentManager.findFragmentByTag("truck_location_service"))
        btn.performClick()
        assertEquals("T1001", (started(TaskMainActivity::class.java)!!.getSerializableExtra("task") as TruckTask).id)

        Stub.setTask("T1001", 4, 1)
        main.viewBinding.btnRefresh.performClick()
        waitText("领取集装箱")
        assertEquals(white to blue, colors())
        main.viewBinding.callPhoneView.performClick(); idle(200)
        assertNotNull(main.childFragmentManager.findFragmentByTag("service_contact") as? CallContactDialog)
        (main.childFragmentManager.findFragmentByTag("service_contact") as DialogFragment).dismiss()

        // Cancelling leaves the node unchanged, so the same node is asked again before OK moves
        // on.
        flow("领取集装箱", ok = false)
        flow("领取集装箱")
        waitText("AI验箱")
        assertEquals("更新进度成功", ShadowToast.getTextOfLatestToast())
        flow("AI验箱")
        assertEquals("T1001", started(ContainerRecognizingActivity::class.java)!!.getStringExtra("orderId"))

        Stub.setTask("T1001", 4, 3)
        main.viewBinding.btnRefresh.performClick()
        waitText("前往工厂")
        flow("前往工厂")
        assertTrue(main.childFragmentManager.findFragmentByTag("navi") is RouteNaviFragment)
        waitText("已到达工厂")
        flow("已到达工厂")
        waitText("装货完成")
        assertTrue(main.childFragmentManager.findFragmentByTag("plane") is RoutePlanningFragment)
        // Pushing status 5 straight into the view model, without a refresh, swaps to main-colour
        // text on white and makes a click show only a toast.
        main.viewModel.updateLocationTruckInfo(main.viewModel.truckTask!!.copy(orderStatus = 5), null)
        assertEquals("任务已完成" to (blue to white), btn.text to colors())
        btn.performClick()
        assertEquals("任务已完成", ShadowToast.getTextOfLatestToast())

        // Status 5 with no node gives the no-task state, with the same colours and also only a
        // toast.
        Stub.setTask("T1001", 5)
        main.viewBinding.btnRefresh.performClick()
        waitText("暂无任务")
        assertEquals(blue to white, colors())
        btn.performClick()
        assertEquals("暂无任务", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nodeMismatchRereadsNodeList() {
        open(4, 1)
        waitText("领取集装箱")
        // The node moves on before OK. The update is refused with a refresh toast, and the button
        // then shows the next node.
        Stub.setTask("T1001", 4, 2)
        flow("领取集装箱")
        waitText("AI验箱")
        assertEquals("当前节点已变更，请刷新", ShadowToast.getTextOfLatestToast())
        flow("AI验箱")
        assertNotNull(started(ContainerRecognizingActivity::class.java))
    }

    @Test
    fun locationServiceOffAsksForSettings() {
        val app = RuntimeEnvironment.getApplication()
        // Location is turned off, and a settings activity is registered for the location-settings
        // intent so the app can resolve it.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        val settings = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        shadowOf(app.packageManager).addResolveInfoForIntent(settings, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "LocationSettings" }
        })
        open(3)
        waitText("查看任务")
        val d = main.childFragmentManager.findFragmentByTag("truck_location_service") as DialogFragment
        assertEquals("请打开定位服务开关", d.dialog!!.findViewById<TextView>(android.R.id.message).text)
        (d.dialog as androidx.appcompat.app.AlertDialog).getButton(-1).performClick(); idle(200)
        val request = shadowOf(router).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.action)
        // The task changes before the result arrives, so the button is expected to show the new
        // node after the return.
        Stub.setTask("T1001", 4, 1)
        shadowOf(router).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitText("领取集装箱")
    }
}
