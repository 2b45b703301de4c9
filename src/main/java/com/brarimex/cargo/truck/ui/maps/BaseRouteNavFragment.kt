/*
 * Abstract base fragment that implements both the AMap navigation listener and the navigation view
 * listener, so a concrete navigation screen only overrides the callbacks it uses. Almost every
 * callback is an empty body; the exceptions log road-type changes and view loading, show a toast
 * on cancellation and answer back clicks with false. The status bar is set to light text on top of
 * the base fragment's immersion setup. Subclasses still supply the view model and view binding
 * types through the generic parameters.
 */
package com.brarimex.cargo.truck.ui.maps

import android.util.Log
import androidx.viewbinding.ViewBinding
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.autonavi.tbt.TrafficFacilityInfo
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.AlertProvider
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.CargoViewModel

/**
 * 导航透出页面
 */
abstract class BaseRouteNavFragment<VM: CargoViewModel, VB: ViewBinding>: CargoViewBindingFragment<VM, VB>(),
    AMapNaviListener, AMapNaviViewListener {

    /**
     * The base setup runs first, so this light-text status bar setting is applied after it and is
     * not undone by it; init() is what applies the builder.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(false)
            init()
        }
    }

    /**
     * 并行路线信息通知
     * @param parallelRoadType 当前道路类型 1为主路，2为辅路，0为主辅路之间的过渡状态
     */
    override fun notifyParallelRoad(parallelRoadType: Int) {
        // Maps the SDK's road type to a debug log under the "wlx" tag: 1 logs main road, 2 logs
        // auxiliary road, 0 logs the transition between them, and any other value is ignored.
        when (parallelRoadType) {
            1 -> Log.d("wlx", "当前在主路")
            2 -> Log.d("wlx", "当前在辅路")
            0 -> Log.d("wlx", "当前在主辅路过渡")
            else -> {}
        }
    }

    /**
     * Only reports the cancellation with a toast; a subclass that must also leave the page has to
     * override this.
     */
    override fun onNaviCancel() {
        showToast("导航取消，关闭当前页面")
    }

    /**
     * 导航会话界面加载成功回调
     */
    override fun onNaviViewLoaded() {
        // The second log records a rule for subclasses: setting a map-loaded listener on the
        // navigation view's map would replace the SDK's own route drawing.
        Log.d("wlx", "导航页面加载成功")
        Log.d("wlx", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑")
    }

    /**
     * From here on the callbacks are empty defaults, so a subclass overrides only the ones it
     * needs and the rest are silently ignored.
     */
    override fun onPlayRing(ringType: Int) {}

    override fun updateCameraInfo(cameraInfos: Array<AMapNaviCameraInfo>?) {}

    override fun updateIntervalCameraInfo(
        cameraInfo1: AMapNaviCameraInfo?,
        cameraInfo2: AMapNaviCameraInfo?,
        selectType: Int
    ) {
    }

    override fun onServiceAreaUpdate(areaInfos: Array<AMapServiceAreaInfo>?) {}

    /**
     * Three overloads of the same callback take different facility types, and all of them are
     * stubbed.
     */
    override fun OnUpdateTrafficFacility(facilityInfo: AMapNaviTrafficFacilityInfo?) {}

    override fun OnUpdateTrafficFacility(
        facilityInfos: Array<AMapNaviTrafficFacilityInfo>?
    ) {
    }

    override fun OnUpdateTrafficFacility(facilityInfo: TrafficFacilityInfo?) {}

    override fun showCross(cross: AMapNaviCross?) {}

    override fun hideCross() {}

    override fun showModeCross(modelCross: AMapModelCross?) {}

    override fun hideModeCross() {}

    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {}

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {}

    override fun hideLaneInfo() {}

    /**
     * Both the id-array and the result-object forms of route success and failure are no-ops here;
     * a subclass picks whichever form it handles.
     */
    override fun onCalculateRouteSuccess(ids: IntArray?) {}

    override fun onCalculateRouteSuccess(routeResult: AMapCalcRouteResult?) {}

    override fun onCalculateRouteFailure(error: Int) {}

    override fun onCalculateRouteFailure(errorInfo: AMapCalcRouteResult?) {}

    override fun onNaviRouteNotify(naviRouteNotifyData: AMapNaviRouteNotifyData?) {}

    override fun onGetNavigationText(type: Int, text: String?) {}

    override fun onGetNavigationText(text: String?) {}

    override fun onGpsOpenStatus(enabled: Boolean) {}

    override fun onInitNaviFailure() {}

    override fun onInitNaviSuccess() {}

    override fun onStartNavi(type: Int) {}

    override fun onEndEmulatorNavi() {}

    override fun onArriveDestination() {}

    override fun onArrivedWayPoint(wayId: Int) {}

    /**
     * Location updates are dropped at this level, so a subclass that tracks the vehicle must
     * override this.
     */
    override fun onLocationChange(location: AMapNaviLocation?) {}

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {}

    override fun onNaviInfoUpdated(naviInfo: AMapNaviInfo?) {}

    override fun onReCalculateRouteForTrafficJam() {}

    override fun onReCalculateRouteForYaw() {}

    override fun onTrafficStatusUpdate() {}

    override fun updateAimlessModeCongestionInfo(congestionInfo: AimLessModeCongestionInfo?) {}

    override fun updateAimlessModeStatistics(stat: AimLessModeStat?) {}

    /**
     * The callbacks below cover the navigation view's buttons, lock state and display modes, and
     * none of them changes the view here.
     */
    override fun onNaviSetting() {}

    override fun onNaviMapMode(isLock: Int) {}

    override fun onNaviTurnClick() {}

    override fun onNextRoadClick() {}

    override fun onScanViewButtonClick() {}

    override fun onLockMap(isLock: Boolean) {}

    override fun onMapTypeChanged(mapType: Int) {}

    override fun onNaviViewShowMode(showMode: Int) {}

    /**
     * Every back click answers false, leaving how the back press is handled to the SDK unless a
     * subclass overrides this.
     */
    override fun onNaviBackClick(): Boolean {
        return false
    }
}
