package com.brarimex.cargo.truck

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNavi
import com.brarimex.cargo.truck.ui.maps.RouteNaviFragment
import com.brarimex.cargo.truck.ui.maps.RoutePlanningFragment
import com.brarimex.cargo.truck.ui.maps.RouteSearchCarInfo
import com.brarimex.cargo.truck.ui.maps.TruckNaviFragment
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapsScratchTest {
    private val info = RouteSearchCarInfo("粤", "A33805", 3, 3.5f, 2.5f, 30f, 25f, 0, 0, 12f, 3)
    private val a = LatLng(22.536853, 113.930765)
    private val b = LatLng(22.636853, 114.030765)
    private fun host(f: Fragment): AppCompatActivity {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        act.supportFragmentManager.beginTransaction().replace(android.R.id.content, f).commitNow()
        return act
    }
    private fun idle(s: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    @Test fun truckNavi() {
        val f = TruckNaviFragment.newInstance(info, a, b, arrayOf(LatLng(22.6, 113.95)))
        host(f); idle(3)
        val navi = AMapNavi.getInstance(RuntimeEnvironment.getApplication())
        println("steps=" + navi.naviPath.stepsCount + " len=" + navi.naviPath.allLength + " time=" + navi.naviPath.allTime + " type=" + navi.naviType)
        assertEquals(2, navi.naviPath.stepsCount); assertEquals(2, navi.naviType)
    }

    @Test fun planning() {
        val f = RoutePlanningFragment(); host(f); idle(1)
        var code = 0
        f.startRoutePlanning(a, b, info) { c, _, r -> code = c; println("paths=" + r?.paths?.size) }
        idle(1); assertEquals(1000, code)
        f.startRoutePlanning(a, a, info) { c, _, _ -> code = c }
        idle(1); assertEquals(1901, code)
        f.startSmoothMove(true, LatLng(22.55, 113.95), 10, listOf(a, LatLng(22.58, 113.98), b))
        idle(5)
        val map = f.viewBinding.amapView.map
        println("markers=" + map.markers.map { it.position } + " lines=" + map.polylines.size + " cam=" + map.cameraPosition)
    }

    @Test fun routeNavi() {
        TruckApp.app.simulateNavi = true
        val f = RouteNaviFragment.newInstance(info, a, b, 100)
        host(f); idle(5)
        val vb = f.viewBinding
        println("top=" + (vb.naviTopView.visibility == View.VISIBLE) + " dist=" + vb.textNextRoadDistance.text + " road=" + vb.textNextRoadName.text + " bar=" + vb.myTrafficBar.total + "/" + vb.myTrafficBar.retain + " overlays=" + vb.naviView.map.overlays.size)
        assertEquals(View.VISIBLE, vb.naviTopView.visibility)
    }

    @Test fun location() {
        val fixes = mutableListOf<AMapLocation?>()
        val c = AMapLocationClient(RuntimeEnvironment.getApplication())
        c.setLocationListener { fixes += it }
        c.startLocation(); idle(1)
        AMapLocationClient.setTestLocation(22.5, 113.9); idle(3)
        println(fixes.map { "${it?.errorCode} ${it?.latitude} ${it?.address}" })
        AMapLocationClient.clearTestLocation()
    }
}
