/*
 * Covers map features inside MainActivity and the standalone navigation fragments: route
 * navigation started from a transport node, the choice of target by direction, throttled location
 * uploads with a background notification, the route planning map and truck navigation. startMain
 * sets task T1001 through Stub, logs in, optionally fixes the test location and waits for
 * MainActivity to reach a given ready state. Every controller is kept in screens so close can tear
 * it down and clear the location after each test. Uploads are read back through Stub.records, as
 * JSON arrays per kind.
 */
package com.brarimex.cargo.truck.maps

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.TruckRouteRestult
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.amap.api.location.AMapLocationClient
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterActivity
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.data.event.StopRouteNaviEvent
import com.brarimex.cargo.truck.data.event.TransportProgressEvent
import com.brarimex.cargo.truck.ui.MainActivity
import com.brarimex.cargo.truck.ui.dialog.TaskFlowDialog
import com.brarimex.cargo.truck.ui.maps.RouteNaviFragment
import com.brarimex.cargo.truck.ui.maps.RoutePlanningFragment
import com.brarimex.cargo.truck.ui.maps.RouteSearchCarInfo
import com.brarimex.cargo.truck.ui.maps.TruckNaviFragment
import com.brarimex.cargo.truck.waitFor
import com.google.gson.JsonObject
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 7 (location upload), 18 (route navigation inside main), 19 (route planning map), 20 (truck navigation fragment) and their rules. */
@RunWith(RobolectricTestRunner::class)
class MapsTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val screens = mutableListOf<ActivityController<*>>()
    private val start = LatLng(29.90, 121.60)
    /**
     * The factory position that GO_FACTORY routes are expected to end at.
     */
    private val factory = LatLng(29.8174, 121.559)
    /**
     * The truck whose plate shows up as the navigation car number; its one passed-by point becomes
     * a way marker in route planning.
     */
    private val car = RouteSearchCarInfo("浙", "B12345", 6, 4f, 2.5f, 40f, 15f, carType = 4, passedByPoints = listOf(LatLonPoint(29.85, 121.58)))

    /** Screens closed as the app closes them (releasing the navigation engine singleton); no position for later tests. */
    @After
    fun close() {
        // Tears down in lifecycle order; clearing the test location keeps a fix from carrying into
        // the next test.
        screens.forEach { it.pause().stop().destroy() }
        AMapLocationClient.clearTestLocation()
    }

    /** Task T1001 with [status] and [done] nodes completed, the driver logged in (at a known position when [located]), main shown until [ready]. */
    private fun startMain(status: Int, done: Int? = null, located: Boolean = true, ready: (MainActivity) -> Boolean): Pair<ActivityController<RouterActivity>, MainActivity> {
        // Reset comes first, so earlier tasks, logins and records are gone before this task is
        // set.
        Stub.reset()
        Stub.setTask("T1001", status, done)
        Stub.login()
        // located false clears the location, so the first fix fails.
        if (located) AMapLocationClient.setTestLocation(29.90, 121.60) else AMapLocationClient.clearTestLocation()
        val controller = Robolectric.buildActivity(RouterActivity::class.java).setup().also { screens += it }
        var main: MainActivity? = null
        assertTrue(waitFor {
            // Looked up again on each poll, because MainActivity is only attached after routing;
            // ready is checked on the instance found.
            main = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments?.firstOrNull() as? MainActivity
            main?.let(ready) == true
        })
        // main was set by the poll that succeeded, so the !! holds after the assertion.
        return controller to main!!
    }

    /**
     * Waits for both the progress list and a current location before a test acts on nodes.
     */
    private fun inTransport(done: Int) = startMain(4, done) { it.viewModel.progressList != null && it.viewModel.currentLocation != null }.second

    /**
     * A negative i counts from the end: with three coordinates, -1 maps to index 2, the target.
     */
    private fun JsonObject.point(i: Int) = getAsJsonArray("coordList").let { it[if (i < 0) it.size() + i else i].asJsonObject }
        .let { it["latitude"].asDouble to it["longitude"].asDouble }

    @Test
    fun goNodeStartsRouteNavigation() {
        val main = inTransport(3)     // next node GO_FACTORY
        main.viewBinding.btnFlow.performClick()
        looper.idle()
        (main.childFragmentManager.findFragmentByTag("GO_FACTORY") as TaskFlowDialog).dialog!!.findViewById<View>(R.id.btnOk).performClick()
        val navi = main.childFragmentManager.findFragmentByTag("navi") as RouteNaviFragment
        assertTrue(waitFor { Stub.records("routePlan").size() == 1 })
        // path uploaded: start, the first point of each step, target (the factory address); then the node is done
        val plan = Stub.records("routePlan")[0].asJsonObject
        assertEquals("T1001", plan["bookingOrderTruckId"].asString)
        assertEquals("GO_FACTORY", plan["transportNodeType"].asString)
        // Three coordinates under the rule above means one step between start and target.
        assertEquals(3, plan.getAsJsonArray("coordList").size())
        assertEquals(29.90 to 121.60, plan.point(0))
        assertEquals(29.8174 to 121.559, plan.point(-1))
        val path = AMapNavi.getInstance(main.requireContext()).naviPath
        // preDistance carries the full path length, compared as a float.
        assertEquals(path.allLength.toFloat(), plan["preDistance"].asFloat)
        assertEquals("浙B12345", AMapNavi.getInstance(main.requireContext()).carInfo.carNumber)
        // The node is completed after the upload, so the check waits for it.
        assertTrue(waitFor { main.viewModel.progressList?.nowTransportNode?.transportNodeType == "GO_FACTORY" })
        // drawn: route lines, the car at the start, top panel shown, dark title bar
        val map = navi.viewBinding.naviView.map
        assertTrue(map.polylines.isNotEmpty())
        // The car is the last marker at the start position; it is kept to follow its movement.
        val car = map.markers.last { it.position == LatLng(29.90, 121.60) }
        assertEquals(View.VISIBLE, navi.viewBinding.naviTopView.visibility)
        // navigation info: traffic bar, next turn, road, distance; the car moves
        looper.idleFor(Duration.ofSeconds(3))
        val bar = navi.viewBinding.myTrafficBar
        assertEquals(path.allLength, bar.total)
        // The remaining distance lies strictly between zero and the total, which shows that
        // guidance has advanced.
        assertTrue(bar.retain in 1 until bar.total)
        assertEquals(15, navi.viewBinding.iconNextTurnTip.type)
        assertEquals("终点", navi.viewBinding.textNextRoadName.text.toString())
        assertTrue(navi.viewBinding.textNextRoadDistance.text.endsWith("公里"))
        assertTrue(car.position != LatLng(29.90, 121.60))
        // a touch on the map unlocks the car: the camera stays while it moves, 3 s later it follows again
        navi.viewBinding.naviView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        looper.idle()
        val held = map.cameraPosition.target
        looper.idleFor(Duration.ofMillis(1500))
        // 1.5 s after the touch, the camera has not moved although the car has; after 3.1 s in
        // total it is back on the car.
        assertEquals(held, map.cameraPosition.target)
        assertTrue(car.position != held)
        looper.idleFor(Duration.ofMillis(1600))
        assertEquals(car.position, map.cameraPosition.target)
        // cross, lanes and cameras
        navi.showCross(AMapNaviCross(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        assertEquals(View.VISIBLE, navi.viewBinding.myZoomInIntersectionView.visibility)
        navi.hideCross()
        assertEquals(View.GONE, navi.viewBinding.myZoomInIntersectionView.visibility)
        navi.showLaneInfo(AMapLaneInfo(intArrayOf(0, 0, 1), intArrayOf(255, 0, 255)))
        // Three lane entries produce three lane views.
        assertEquals(3, navi.viewBinding.myDriveWayView.childCount)
        assertEquals(View.VISIBLE, navi.viewBinding.myDriveWayView.visibility)
        navi.hideLaneInfo()
        assertEquals(View.GONE, navi.viewBinding.myDriveWayView.visibility)
        val markers = map.markers.size
        navi.updateCameraInfo(arrayOf(AMapNaviCameraInfo(121.58, 29.86, 0, 60), AMapNaviCameraInfo(121.57, 29.84, 0, 80)))
        // Each camera gets its own marker: two cameras, two more markers.
        assertEquals(markers + 2, map.markers.size)
        // stop: the guidance no longer advances
        EventBus.getDefault().post(StopRouteNaviEvent())
        val retain = bar.retain
        looper.idleFor(Duration.ofSeconds(3))
        // The remaining distance read after the stop event is still the same three seconds later.
        assertEquals(retain, bar.retain)
    }

    @Test
    fun routeTargetAndCarRules() {
        val main = inTransport(4)     // now at GO_FACTORY: navigation resumes on its own toward the factory
        assertTrue(waitFor { Stub.records("routePlan").size() == 1 })
        assertEquals(29.8174 to 121.559, Stub.records("routePlan")[0].asJsonObject.point(-1))
        val task = main.viewModel.truckTask!!
        val nodes = main.viewModel.progressList!!.transportProgressList
        // go posts a progress event with the task copied under a new direction, and without
        // fleetCar when car is false. The node is taken from the list, or made by renaming the
        // first node, and 600 ms are then given for handling.
        fun go(direction: String, node: String, car: Boolean = true) {
            EventBus.getDefault().post(TransportProgressEvent(task.copy(direction = direction, fleetCar = task.fleetCar.takeIf { car }),
                nodes.firstOrNull { it.transportNodeType == node } ?: nodes[0].copy(transportNodeType = node), null))
            looper.idleFor(Duration.ofMillis(600))
        }
        // IMPORT goes to the port it comes from, EXPORT to the port it goes to
        go("IMPORT", "GO_PORT")
        assertTrue(waitFor { Stub.records("routePlan").size() == 2 })
        // Each accepted target adds one routePlan record, and its last point is the chosen port.
        assertEquals(29.9023 to 121.851, Stub.records("routePlan")[1].asJsonObject.point(-1))
        go("EXPORT", "GO_PORT")
        assertTrue(waitFor { Stub.records("routePlan").size() == 3 })
        assertEquals(29.9386 to 121.8859, Stub.records("routePlan")[2].asJsonObject.point(-1))
        // no target for other nodes, no car info: refused with a message, nothing uploaded
        go("EXPORT", "LOADING_COMPLETE")
        assertEquals("无法获取到目的地，请联系客服处理！", ShadowToast.getTextOfLatestToast())
        go("EXPORT", "GO_FACTORY", car = false)
        assertEquals("车辆信息未录入，请联系客服处理", ShadowToast.getTextOfLatestToast())
        looper.idleFor(Duration.ofSeconds(1))
        // Waits in both looper time and real time, so any late upload would be counted: there are
        // still three.
        Thread.sleep(300)
        assertEquals(3, Stub.records("routePlan").size())
    }

    @Test
    fun locationFixesUploadThrottledAndBackground() {
        // Starts without a location so the first fix fails; ready needs only the task.
        val (controller, main) = startMain(3, located = false) { it.viewModel.truckTask != null }
        // a failed fix is shown and not uploaded
        assertEquals("定位失败，无定位结果", ShadowToast.getTextOfLatestToast())
        AMapLocationClient.setTestLocation(29.90, 121.60)
        fun nextFix(uploads: Int) {
            // Advances one 45 s fix interval, then gives background work real time before
            // counting.
            looper.idleFor(Duration.ofSeconds(45))
            Thread.sleep(300)
            assertTrue(waitFor { Stub.records("location").size() == uploads })
        }
        // one fix each 45 s; the throttle lets every other one through
        nextFix(0)
        nextFix(1)
        val up = Stub.records("location")[0].asJsonObject
        assertEquals("T1001", up["orderId"].asString)
        assertEquals(29.90 to 121.60, up["latitude"].asDouble to up["longitude"].asDouble)
        assertEquals(29.90, main.viewModel.currentLocation!!.latitude, 0.0)
        // The third fix is held back and the fourth goes through, giving the counts 0, 1, 1, 2.
        nextFix(1)
        nextFix(2)
        // background mode (its notification) while the app is in the background only
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        controller.pause().stop()
        // Pause and stop put the app in the background and show one notification; resuming removes
        // it.
        assertEquals(1, notifications.allNotifications.size)
        controller.start().resume()
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun routePlanningMap() {
        val main = startMain(3) { it.viewModel.truckTask != null }.second
        // The planning fragment lives under tag plane among main's child fragments.
        val plan = main.childFragmentManager.findFragmentByTag("plane") as RoutePlanningFragment
        val map = plan.viewBinding.amapView.map
        assertEquals(4, map.getMyLocationStyle()!!.myLocationType)
        assertTrue(map.isMyLocationEnabled)
        assertEquals(18f, map.minZoomLevel)
        // a truck route through the passed-by point: coloured lines, start, end and way markers
        var code = 0
        var result: TruckRouteRestult? = null
        plan.startRoutePlanning(start, factory, car) { c, _, r -> code = c; result = r }
        looper.idle()
        assertEquals(1000, code)
        assertEquals(2, result!!.paths[0].steps.size)
        assertEquals(2, map.polylines.size)
        assertEquals(3, map.markers.size)
        // Drawing the route turns the my-location layer off.
        assertFalse(map.isMyLocationEnabled)
        // an impossible route reports the error to this call's callback
        var failed = 0
        // A start equal to the target cannot be routed. Only this call's callback sees the error,
        // so code from the first call stays 1000.
        plan.startRoutePlanning(start, start, car) { c, _, r -> failed = c; result = r }
        looper.idle()
        assertEquals(1000 to 1901, code to failed)
        // The failed call hands over a null result, replacing the earlier one.
        assertNull(result)
        assertEquals("路径规划失败 errCode: 1901", ShadowToast.getTextOfLatestToast())
        // smooth move: the path is drawn, the car starts at the current position and ends at the last point
        val route = listOf(LatLng(29.90, 121.60), LatLng(29.91, 121.61), LatLng(29.92, 121.62), LatLng(29.93, 121.63))
        plan.startSmoothMove(true, LatLng(29.912, 121.611), 10, route)
        assertEquals(route, map.polylines.last().points)
        val carMarker = map.markers.last()
        assertEquals(LatLng(29.912, 121.611), carMarker.position)
        looper.idleFor(Duration.ofSeconds(5))
        // With 10 passed, the car is partway along after 5 s and at the last point after 11 s.
        assertTrue(carMarker.position!!.latitude in 29.913..29.929)
        looper.idleFor(Duration.ofSeconds(6))
        assertEquals(route.last(), carMarker.position)
        assertEquals("即将到达目的地", ShadowToast.getTextOfLatestToast())
        // a new route clears the map, and a recreated view has a new one: the next move draws car and line again
        plan.startRoutePlanning(start, factory, car)
        looper.idle()
        for (recreate in listOf(false, true)) {
            // Detach and attach recreate the fragment's view and its map, so the second pass
            // checks that drawing goes to the new map.
            if (recreate) main.childFragmentManager.run { beginTransaction().detach(plan).commitNow(); beginTransaction().attach(plan).commitNow() }
            val shown = plan.viewBinding.amapView.map
            plan.startSmoothMove(false, LatLng(29.912, 121.611), 10, route)
            assertEquals(route, shown.polylines.last().points)
            assertEquals(LatLng(29.912, 121.611), shown.markers.last().position)
        }
    }

    @Test
    fun routeNaviWayPointsRouteBeforeTheMapAndFailure() {
        // The web activity serves only as a host for the fragment.
        val controller = Robolectric.buildActivity(MCUIWebViewActivity::class.java, Intent().putExtra("url", "about:blank"))
        val activity = controller.setup().also { screens += it }.get()
        // hidden: its map does not load before the route comes
        activity.findViewById<View>(android.R.id.content).visibility = View.GONE
        val ways = arrayOf(LatLng(29.88, 121.58))
        val fragment = RouteNaviFragment.newInstance(car, start, factory, 0, ways)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        looper.idle()
        val navi = AMapNavi.getInstance(activity)
        // Way points reach the navigation engine as NaviLatLng, in the same order.
        assertEquals(ways.map { NaviLatLng(it.latitude, it.longitude) }, navi.naviPath.wayPoint)
        assertTrue(navi.naviType != 0)
        val loading = ShadowDialog.getLatestDialog()
        // The loading dialog is already closed once the first route has been calculated.
        assertFalse(loading.isShowing)
        // a failed calculation takes the loading away too
        fragment.update(car, start, factory, null)
        // update with null way points shows loading again; the failure callback then closes it.
        assertTrue(loading.isShowing)
        fragment.onCalculateRouteFailure(2)
        assertFalse(loading.isShowing)
    }

    @Test
    fun truckNaviFragmentCalculatesWithWayPoints() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup so the fragment inflates inside a themed plain activity.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().also { screens += it }.get()
        val ways = arrayOf(LatLng(29.88, 121.58), LatLng(29.85, 121.57))
        val fragment = TruckNaviFragment.newInstance(car, start, factory, ways)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        looper.idle()
        val navi = AMapNavi.getInstance(activity)
        assertEquals(ways.map { NaviLatLng(it.latitude, it.longitude) }, navi.naviPath.wayPoint)
        // Two way points split the path into three steps.
        assertEquals(3, navi.naviPath.stepsCount)
        assertEquals(2, navi.naviType)
        assertEquals("浙B12345", navi.carInfo.carNumber)
        // The navigation view is given its own car bitmap.
        assertNotNull(fragment.viewBinding.naviView.viewOptions.carBitmap)
    }
}
