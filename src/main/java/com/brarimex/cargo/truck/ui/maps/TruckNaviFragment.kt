/*
 * Runs an emulated truck navigation with the AMap navigation SDK. newInstance packs car info,
 * start, target and optional waypoints into the arguments, and setupData unpacks them into fields.
 * setupUI obtains the AMapNavi singleton, registers this fragment as its listener and configures
 * the navigation view. When the SDK reports init success, onInitNaviSuccess applies the car info
 * and requests a drive route, and route success starts emulated navigation. That callback reads
 * the lateinit startPoint and targetPoint, so setupData must have run before the SDK reports init.
 */
package com.brarimex.cargo.truck.ui.maps

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.AMapCalcRouteResult
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.FragmentBasicNaviBinding

class TruckNaviFragment: BaseRouteNavFragment<DefaultViewModel, FragmentBasicNaviBinding>() {

    companion object {
        /**
         * 创建 TruckNaviFragment 的对象
         *
         * @param info [RouteSearchCarInfo]
         * @param startPoint
         * @param targetPoint
         * @param wayPoints 途径点
         */
        fun newInstance(
            info: RouteSearchCarInfo,
            startPoint: LatLng,
            targetPoint: LatLng,
            wayPoints: Array<LatLng>? = null
        ): TruckNaviFragment {
            return TruckNaviFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable("carInfo", info)
                    it.putParcelable("startPoint", startPoint)
                    it.putParcelable("targetPoint", targetPoint)
                    // An empty waypoint array is not stored, so setupData sees null for it, the
                    // same as when none was passed.
                    wayPoints?.let { wayPoints -> if(!wayPoints.isEmpty()) { it.putParcelableArray("wayPoints", wayPoints) } }
                }
            }
        }
    }

    /**
     * 用作算路选项的车辆信息
     */
    private var carInfo: RouteSearchCarInfo? = null

    /**
     * Assigned only in setupUI(savedInstanceState); onDestroyView and the SDK callbacks would
     * throw if it had not run.
     */
    private lateinit var mAMapNavi: AMapNavi

    /**
     * 算路的起点
     */
    private lateinit var startPoint: LatLng

    /**
     * 算路的终点
     */
    private lateinit var targetPoint: LatLng

    /**
     * 算路的途径点
     */
    private var wayPoints: Array<LatLng>? = null

    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }


    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentBasicNaviBinding.inflate(inflater, container, false)

    /**
     * Empty overrides; the work happens in the Bundle overload of setupUI and in the SDK
     * callbacks.
     */
    override fun setupUI() {}

    override fun setupEvent() {}

    override fun setupUI(savedInstanceState: Bundle?) {
        super.setupUI(savedInstanceState)

        // Registering this fragment as listener is what routes onInitNaviSuccess and
        // onCalculateRouteSuccess back here.
        mAMapNavi = AMapNavi.getInstance(requireContext()).also {
            it.addAMapNaviListener(this)

            /* 使用 SDK 内置语音播报 */
            it.setUseInnerVoice(true)

            /* 模拟导航速度 */
            it.setEmulatorNaviSpeed(75)
        }

        viewBinding.naviView.also {
            // The navi view needs its lifecycle forwarded by hand: onCreate here, then onResume,
            // onPause and onDestroy in the overrides below.
            it.onCreate(savedInstanceState)

            it.setAMapNaviViewListener(this)

            it.viewOptions.also { options ->
                //设置 车标
                options.carBitmap = BitmapFactory.decodeResource(resources, R.drawable.car)

                options.fourCornersBitmap = BitmapFactory.decodeResource(resources, R.drawable.lane00)

                options.startPointBitmap = BitmapFactory.decodeResource(resources, R.drawable.navi_start)
                options.wayPointBitmap = BitmapFactory.decodeResource(resources, R.drawable.navi_way)
                options.endPointBitmap = BitmapFactory.decodeResource(resources, R.drawable.navi_end)

                // The modified options are passed back to the view so the bitmaps take effect.
                it.setViewOptions(options)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewBinding.naviView.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.naviView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        viewBinding.naviView.onDestroy()
        // Navigation is stopped before the shared instance is destroyed, and both happen in
        // onDestroyView so emulation does not outlive the view.
        mAMapNavi.stopNavi()
        mAMapNavi.destroy()
    }

    override fun setupData() {
        /* 获取导航起、终点，以及车辆信息 */
        carInfo = requireArguments().getParcelable<RouteSearchCarInfo>("carInfo")!!
        startPoint = requireArguments().getParcelable<LatLng>("startPoint")!!
        targetPoint = requireArguments().getParcelable<LatLng>("targetPoint")!!
        // An absent key yields null here, so the route is calculated without waypoints.
        wayPoints = requireArguments().getParcelableArray("wayPoints") as? Array<LatLng>
    }

    // 开始算路
    override fun onInitNaviSuccess() {
        super.onInitNaviSuccess()

        /* 算路策略，失败时使用 0 */
        val strategy = try {
            mAMapNavi.strategyConvert(true, false,
                                            false, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        // With no car info, the SDK's existing car settings are left unchanged.
        carInfo?.let { mAMapNavi.setCarInfo(it.toAMapCarInfo()) }
        val sPoi = startPoint.toNaviPoi("start")
        val ePoi = targetPoint.toNaviPoi( "target")
        // Each waypoint gets an empty name; with no waypoints, null is passed through as the list.
        val wPois = wayPoints?.map { it.toNaviPoi("") }

        // The result arrives asynchronously in onCalculateRouteSuccess through the listener
        // registered in setupUI.
        mAMapNavi.calculateDriveRoute(sPoi, ePoi, wPois, strategy)
    }

    /**
     * 算路成功，开始导航
     *
     * @param routeResult
     */
    override fun onCalculateRouteSuccess(routeResult: AMapCalcRouteResult?) {
        super.onCalculateRouteSuccess(routeResult)

        // 导航类型 2
        mAMapNavi.startNavi(NaviType.EMULATOR)
    }
}
