/*
 * Plans a truck driving route with the AMap navigation SDK and then runs turn-by-turn navigation
 * on an embedded map view, drawing the route, car marker, turn arrows, lane and junction views and
 * speed cameras. The car info, start, target, optional waypoints and top margin come from the
 * arguments bundle built by newInstance, or from update(). initRouteNavi registers the fragment
 * and the TTS controller as navigator listeners. onInitNaviSuccess then requests a route, and
 * onCalculateRouteSuccess draws it and starts emulated or GPS navigation, after which SDK
 * callbacks keep the UI current. Overlays that need a loaded map stay null until onMapLoaded
 * creates them.
 */
package com.brarimex.cargo.truck.ui.maps

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CrossOverlay
import com.amap.api.maps.model.CrossOverlayOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.model.RouteOverlayOptions
import com.amap.api.navi.view.RouteOverLay
import com.autonavi.ae.gmap.gloverlay.AVectorCrossAttr
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.ktx.px
import com.brarimex.cargo.core.utilx.UIUtil
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.databinding.FragmentRouteNaviBinding
import com.brarimex.cargo.truck.ui.maps.customer.AMapCameraOverlay
import com.brarimex.cargo.truck.ui.maps.customer.CarOverlay
import com.brarimex.cargo.truck.ui.maps.util.ErrorInfo
import com.brarimex.cargo.truck.ui.maps.util.NaviUtil
import com.brarimex.cargo.truck.ui.maps.util.TTSController
import java.lang.ref.WeakReference

/**
 * Acts as its own AMapNaviListener, so every navigation callback below arrives from the shared
 * AMapNavi instance, which also drives the TTS controller.
 */
class RouteNaviFragment :
    BaseRouteNavFragment<DefaultViewModel, FragmentRouteNaviBinding>(),
    AMapNaviListener {
    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }
    private var transportType: String? = null
    private var naviListener: RouteNaviListener? = null
    /**
     * Public lateinit; stopNavi() checks isInitialized, but update() and the lifecycle methods
     * assume initRouteNavi has already run.
     */
    lateinit var mAmapNavi: AMapNavi
    private lateinit var mTtsManager: TTSController
    private lateinit var startPoint: LatLng
    private lateinit var targetPoint: LatLng
    private var wayPoints: Array<LatLng>? = null
    /**
     * The 50.px default is replaced in setupData by the "marginTop" argument, which is then
     * applied as the top margin of naviTopView.
     */
    private var marginTop: Int = 50.px
    private var carOverlay: CarOverlay? = null
    private var cameraOverlay: AMapCameraOverlay? = null

    /**
     * Created on the first successful route calculation and reused for later ones; only its path
     * is swapped on each new route.
     */
    private var routeOverlay: RouteOverLay? = null

    /**
     * Stays null until the map has loaded, so map touches before then send no lock or unlock
     * messages.
     */
    private var uiHandler: UiHandler? = null
    private lateinit var carInfo: RouteSearchCarInfo
    /**
     * Index of the last route step whose turn arrow was drawn; drawArrow redraws only when
     * NaviInfo.curStep differs from it.
     */
    private var roadIndex: Int = 0
    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentRouteNaviBinding {
        return FragmentRouteNaviBinding.inflate(inflater, container, false)
    }

    /**
     * Initialises the navigator before the map view is created, so SDK callbacks may arrive before
     * onMapLoaded has created the car and camera overlays.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        super.setupUI(savedInstanceState)
        initRouteNavi()
        // The loading indicator stays up until a route calculation succeeds or fails, and both
        // callbacks hide it.
        showLoading(null)
        viewBinding.root.keepScreenOn = true
        // Hidden until onCalculateRouteSuccess makes it visible, so no guidance panel shows before
        // a route exists.
        viewBinding.naviTopView.visibility = View.GONE
        viewBinding.naviView.onCreate(savedInstanceState)
        viewBinding.naviView.map.uiSettings.isZoomControlsEnabled = false

        viewBinding.naviView.map.setOnMapLoadedListener(
            object : AMap.OnMapLoadedListener {
                override fun onMapLoaded() {
                    // Centres the map's anchor point in the view, using the view size known once
                    // the map has loaded, so the car marker sits mid-screen.
                    viewBinding.naviView.map.setPointToCenter(viewBinding.naviView.width / 2, viewBinding.naviView.height / 2)
                    val cameraUpdate: CameraUpdate = CameraUpdateFactory.zoomTo(16f)
                    viewBinding.naviView.map.moveCamera(cameraUpdate)
                    carOverlay = CarOverlay(requireContext(), viewBinding.naviView)
                    // The handler holds only a weak reference to this overlay, so lock messages
                    // stop having any effect once the overlay is collected.
                    uiHandler = UiHandler(carOverlay!!)
                    cameraOverlay = AMapCameraOverlay(requireContext())
                }
            },
        )
    }

    /**
     * Uses the application context for the navigator singleton, and adds both listeners before
     * navigation starts so they receive its callbacks.
     */
    private fun initRouteNavi() {
        mTtsManager = TTSController.getInstance(requireContext())
        mTtsManager.init()
        mAmapNavi = AMapNavi.getInstance(TruckApp.app)
        //设置监听，来获取导航相关数据
        mAmapNavi.addAMapNaviListener(this)
        mAmapNavi.addAMapNaviListener(mTtsManager)
        //设置语音模块播报
        mAmapNavi.setUseInnerVoice(true)
        // The emulator speed takes effect only when onCalculateRouteSuccess starts navigation in
        // EMULATOR mode.
        mAmapNavi.setEmulatorNaviSpeed(75)
    }

    override fun setupEvent() {}

    override fun setupUI() {}

    /**
     * Each touch unlocks the car view at once, cancels any pending relock and schedules a new one
     * for 3000 ms later. For example, touches at 0 s and 2 s end with a relock at 5 s.
     */
    override fun onStart() {
        super.onStart()
        viewBinding.naviView.map.setOnMapTouchListener(object : AMap.OnMapTouchListener {
            override fun onTouch(p0: MotionEvent?) {
                uiHandler?.sendEmptyMessage(MESSAGE_CAR_UNLOCK)
                uiHandler?.removeMessages(MESSAGE_CAR_LOCK)
                uiHandler?.sendEmptyMessageDelayed(MESSAGE_CAR_LOCK, 3000)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        viewBinding.naviView.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.naviView.onPause()

        mTtsManager.stopSpeaking()
    }

    /**
     * Releases the map view, navigator, TTS and all overlays before calling super. After
     * mAmapNavi.destroy(), the navigator must be fetched again by initRouteNavi before it can be
     * used.
     */
    override fun onDestroyView() {
        viewBinding.naviView.onDestroy()
        mAmapNavi.stopNavi()
        mAmapNavi.destroy()
        mTtsManager.destroy()
        carOverlay?.destroy()
        routeOverlay?.removeFromMap()
        routeOverlay?.destroy()
        viewBinding.myZoomInIntersectionView.recycleResource()
        if (crossOverlay != null) {
            crossOverlay!!.remove()
        }
        cameraOverlay?.destroy()
        super.onDestroyView()
    }

    /**
     * The "!!" calls throw if carInfo, startPoint or targetPoint is missing from the arguments.
     * wayPoints becomes null when newInstance left the key out.
     */
    override fun setupData() {
        carInfo = requireArguments().getParcelable("carInfo")!!

        startPoint = requireArguments().getParcelable("startPoint")!!
        targetPoint = requireArguments().getParcelable("targetPoint")!!
        marginTop = requireArguments().getInt("marginTop")
        wayPoints = requireArguments().getParcelableArray("wayPoints") as? Array<LatLng>
        (viewBinding.naviTopView.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.topMargin = marginTop
            viewBinding.naviTopView.layoutParams = it
        }
    }

    /**
     * Message codes read by UiHandler.handleMessage; LOCK and UNLOCK map to setLock(true) and
     * setLock(false).
     */
    companion object {
        const val MESSAGE_CAR_LOCK: Int = 0
        const val MESSAGE_CAR_UNLOCK: Int = 1

        fun newInstance(
            info: RouteSearchCarInfo,
            startPoint: LatLng,
            targetPoint: LatLng,
            marginTop: Int,
            wayPoints: Array<LatLng>? = null,
        ): RouteNaviFragment {
            return RouteNaviFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("carInfo", info)
                    putParcelable("startPoint", startPoint)
                    putParcelable("targetPoint", targetPoint)
                    putInt("marginTop", marginTop)
                    // A null or empty waypoint array is not stored, so setupData reads wayPoints
                    // back as null in both cases.
                    if (wayPoints?.isNotEmpty() == true) {
                        putParcelableArray("wayPoints", wayPoints)
                    }
                }
            }
        }
    }

    /**********************自定义UI代码区   Region Start****************************/

    //////////////////////////// 基本导航信息显示的view ///////////////////////////////

    //更新导航信息接口回调
    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
        // With a null update nothing changes, including the traffic bar and the turn arrow.
        if (naviInfo == null) {
            return
        }
        // The traffic bar gets the planned route's total length and the distance still to go, so
        // it can show progress along the route together with the traffic statuses.
        val plannedRouteToEndTotalLength: Int = mAmapNavi.naviPath.allLength
        val trafficStatuses = mAmapNavi.getTrafficStatuses(0, 0)
        viewBinding.myTrafficBar.update(
            plannedRouteToEndTotalLength,
            naviInfo.pathRetainDistance,
            trafficStatuses,
        )
        viewBinding.iconNextTurnTip.setIconType(naviInfo.iconType)
        viewBinding.textNextRoadName.text = naviInfo.nextRoadName
        viewBinding.textNextRoadDistance.text =
            NaviUtil.formatKM(naviInfo.curStepRetainDistance)
        // Called on every update, but drawArrow does work only when the current step index
        // changes.
        drawArrow(naviInfo = naviInfo)
    }
    /**********************      Region End****************************/

    /**********************路径规划结果 Region Start****************************/
    override fun updateIntervalCameraInfo(
        p0: AMapNaviCameraInfo?,
        p1: AMapNaviCameraInfo?,
        p2: Int,
    ) {
    }


    //规划路线成功时回调接口
    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
        // Reads the path from the navigator rather than from the result parameter, which is not
        // used.
        val naviPath = mAmapNavi.naviPath
        naviPath?.let {
            val allLength = it.allLength

            val allTime = it.allTime

            val naviRouteInfo = RouteNaviInfo(it, allLength, allTime)
            // transportType is null unless setTransportProgressType was called first, and the
            // listener receives it unchanged.
            naviListener?.onCalculateRouteSuccess(
                transportType,
                startPoint,
                targetPoint,
                naviRouteInfo,
            )
            // Traffic textures are set only when the overlay is first built; later routes reuse
            // those options.
            if (routeOverlay == null) {
                routeOverlay =
                    RouteOverLay(viewBinding.naviView.map, it, requireContext())
                val smoothTrafficBitmapDescripter =
                    BitmapDescriptorFactory.fromResource(R.drawable.custtexture_green)
                val unknownTrafficBitmapDescripter =
                    BitmapDescriptorFactory.fromResource(R.drawable.custtexture_no)
                val slowTrafficBitmapDescripter =
                    BitmapDescriptorFactory.fromResource(R.drawable.custtexture_slow)
                val jamTrafficBitmapDescripter =
                    BitmapDescriptorFactory.fromResource(R.drawable.custtexture_bad)
                val veryJamTrafficBitmapDescripter =
                    BitmapDescriptorFactory.fromResource(R.drawable.custtexture_grayred)
                val routeOverlayOptions = RouteOverlayOptions()
                // The smooth-traffic setter takes the custtexture_green bitmap and the
                // unknown-traffic setter takes custtexture_no.
                routeOverlayOptions.setSmoothTraffic(smoothTrafficBitmapDescripter.bitmap)
                routeOverlayOptions.setUnknownTraffic(unknownTrafficBitmapDescripter.bitmap)
                routeOverlayOptions.setSlowTraffic(slowTrafficBitmapDescripter.bitmap)
                routeOverlayOptions.setJamTraffic(jamTrafficBitmapDescripter.bitmap)
                routeOverlayOptions.setVeryJamTraffic(veryJamTrafficBitmapDescripter.bitmap)
                routeOverlay?.setRouteOverlayOptions(routeOverlayOptions)
            }
            // Runs for every successful calculation, so a route recalculated through update()
            // replaces the drawn path on the same overlay.
            routeOverlay?.setAMapNaviPath(it)
            routeOverlay?.addToMap()

            val start = startPoint.toNaviLatLng()

            // The car's initial heading points from the start toward the path's second coordinate,
            // so the path needs at least two points or this index access throws.
            val endRotate = NaviUtil.getRotate(start, it.coordList[1])
            // carOverlay comes with onMapLoaded. A route result that arrives before the map loads
            // draws no car; the next location change draws it.
            carOverlay?.reset()
            carOverlay?.draw(
                viewBinding.naviView.map,
                LatLng(start.latitude, start.longitude),
                endRotate,
            )

            // Passes the path's end point to the car overlay when the path has one.
            it.endPoint?.let { endPoint ->
                carOverlay?.setEndPoi(
                    LatLng(
                        endPoint.latitude,
                        endPoint.longitude,
                    ),
                )
            }
        }


        // Sits outside the naviPath let block, so navigation starts in the mode chosen by the
        // app-wide simulateNavi flag whether or not a path was read.
        if (TruckApp.app.simulateNavi) {
            mAmapNavi.startNavi(NaviType.EMULATOR)
        } else {
            mAmapNavi.startNavi(NaviType.GPS)
        }
        hideLoading()
        viewBinding.naviTopView.visibility = View.VISIBLE
    }

    /**
     * Logs the code and its ErrorInfo text, shows them in a long toast and hides the loading
     * indicator; naviTopView stays hidden because no route exists.
     */
    override fun onCalculateRouteFailure(errorInfo: Int) {
        Log.e("dm", "--------------------------------------------")
        Log.i("dm", "路线计算失败：错误码=$errorInfo,Error Message= ${ErrorInfo.getError(errorInfo)}")
        Log.i("dm", "错误码详细链接见：http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/")
        Log.e("dm", "--------------------------------------------")
        Toast.makeText(
            requireContext(),
            "errorInfo：$errorInfo,Message：" + ErrorInfo.getError(errorInfo),
            Toast.LENGTH_LONG,
        ).show()
        hideLoading()
    }

    /**
     * 绘制路口箭头
     * @param naviInfo
     */
    fun drawArrow(naviInfo: NaviInfo) {
        // Turn arrows need the route overlay, which exists only after the first successful
        // calculation.
        if (routeOverlay == null) return
        try {
            // Updating roadIndex only after a non-empty arrow draw means a step with no arrow
            // points is tried again on the next update. For example, when curStep goes from 3 to
            // 4, step 4's arrow is drawn once, and later updates at step 4 do nothing.
            if (roadIndex != naviInfo.curStep) {
                val arrowPoints: List<NaviLatLng> =
                    routeOverlay!!.getArrowPoints(naviInfo.curStep)
                if (!arrowPoints.isEmpty()) {
                    routeOverlay!!.drawArrow(arrowPoints)
                    roadIndex = naviInfo.curStep
                }
            }
        } catch (e: Throwable) {
            // Any throwable from the overlay is printed and ignored, so arrow drawing never
            // interrupts navigation updates.
            e.printStackTrace()
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread; the instance
     * is built in onMapLoaded.
     */
    class UiHandler(overlay: CarOverlay) : Handler() {
        private val carOverlay: WeakReference<CarOverlay>

        init {
            carOverlay = WeakReference(overlay)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                // If the overlay has been garbage-collected, the message is dropped without
                // action.
                val overlay = carOverlay.get() ?: return
                when (msg.what) {
                    MESSAGE_CAR_LOCK -> overlay.setLock(true)

                    MESSAGE_CAR_UNLOCK -> overlay.setLock(false)
                    else -> {
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**********************      Region End****************************/

    override fun showCross(cross: AMapNaviCross?) {
        // A null cross leaves the junction view in whatever state it was in.
        if (cross != null) {
            viewBinding.myZoomInIntersectionView.visibility = View.VISIBLE
            viewBinding.myZoomInIntersectionView.setIntersectionBitMap(cross)
        }
    }

    override fun hideCross() {
        viewBinding.myZoomInIntersectionView.visibility = View.GONE
    }

    override fun onInitNaviSuccess() {
        // Route calculation is triggered only after the navigator reports successful
        // initialisation, not from setupUI.
        startRouteNavi()
    }

    private fun startRouteNavi() {
        // If strategy conversion throws, 0 is passed as the strategy instead.
        val strategy = try {
            mAmapNavi.strategyConvert(true, false, false, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        // Car info is applied before the calculation so that it is in effect for this route.
        mAmapNavi.setCarInfo(carInfo.toAMapCarInfo())
        val sPoi = startPoint.toNaviPoi("起点")
        val ePoi = targetPoint.toNaviPoi("终点")
        // Waypoints get empty names, and with no waypoints a null list is passed.
        val wPois = wayPoints?.map { it.toNaviPoi("") }
        mAmapNavi.calculateDriveRoute(sPoi, ePoi, wPois, strategy)
    }

    /**
     * Replaces the route inputs, stops the current navigation and shows loading again. The new
     * calculation's success callback then redraws on the existing overlays and restarts
     * navigation.
     */
    fun update(
        carInfo: RouteSearchCarInfo,
        startPoint: LatLng,
        targetPoint: LatLng,
        wayPoints: Array<LatLng>?,
    ) {
        this.carInfo = carInfo
        this.startPoint = startPoint
        this.targetPoint = targetPoint
        this.wayPoints = wayPoints
        mAmapNavi.stopNavi()
        viewBinding.naviTopView.visibility = View.GONE
        showLoading(null)
        startRouteNavi()
    }

    override fun hideLaneInfo() {
        viewBinding.myDriveWayView.hide()
    }

    /**
     * At most one cross overlay is kept; showModeCross removes the previous one before adding a
     * new one, and onDestroyView removes the last one.
     */
    private var crossOverlay: CrossOverlay? = null
    override fun showModeCross(modeCross: AMapModelCross?) {
        if (modeCross != null) {
            try {
                val attr = AVectorCrossAttr()
                /* 背景图区域四周距屏幕边界  */
                attr.stAreaRect = Rect(
                    0,
                    UIUtil.dp2px(requireContext(), 50f),
                    UIUtil.getScreenWidth(requireContext()),
                    UIUtil.dp2px(requireContext(), 300f),
                )
                /* 设置区域背景色  */
                attr.stAreaColor = Color.argb(217, 0x5f, 0x5f, 0x5f)
                /*  箭头边线宽度  */
                attr.fArrowBorderWidth = UIUtil.dp2px(requireContext(), 22f)
                /*  箭头边线颜色  */
                attr.stArrowBorderColor = Color.argb(0, 0x00, 0x32, 0x14)
                /*  箭头中心线宽度  */
                attr.fArrowLineWidth = UIUtil.dp2px(requireContext(), 18f)
                /*  箭头中心线颜色  */
                attr.stArrowLineColor = Color.argb(255, 0xff, 0xfd, 0x41)
                /*  设置为日/夜间模式, true:日模式, false:夜间模式;  */
                attr.dayMode = false
                /*  箭头中心线宽度  */
                attr.fArrowLineWidth = 18
                /*  箭头中心线颜色  */
                attr.stArrowLineColor = Color.argb(255, 0xff, 0xfd, 0x41)
                /*  设置为日/夜间模式, true:日模式, false:夜间模式;  */
                attr.dayMode = true
                // The arrow texture is decoded from the bundled asset, and the stream is closed
                // only after the overlay has received its data.
                val stream = resources.assets.open("vector3d_arrow_in.png")
                val options =
                    CrossOverlayOptions().setAttribute(attr).setRes(BitmapFactory.decodeStream(stream))
                crossOverlay?.remove()
                crossOverlay = viewBinding.naviView.map.addCrossOverlay(options)
                // picBuf1 from the SDK's model cross carries the junction data that the overlay
                // renders.
                crossOverlay!!.setData(modeCross.picBuf1)
                crossOverlay!!.setVisible(true)
                stream.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun updateCameraInfo(p0: Array<AMapNaviCameraInfo>?) {
        // Cameras are drawn only after onMapLoaded has created cameraOverlay; earlier updates are
        // dropped.
        if (cameraOverlay != null && p0 != null) {
            cameraOverlay!!.draw(viewBinding.naviView.map, p0)
        }
    }


    override fun hideModeCross() {
        // Only hides the overlay; it stays on the map until replaced in showModeCross or removed
        // in onDestroyView.
        if (crossOverlay != null) {
            crossOverlay!!.setVisible(false)
        }
    }

    override fun onLocationChange(location: AMapNaviLocation?) {
        // Moves the car marker to each new fix and rotates it by the fix's bearing; skipped before
        // the map has loaded.
        if (carOverlay != null && location != null) {
            carOverlay!!.draw(
                viewBinding.naviView.map,
                LatLng(location.coord.latitude, location.coord.longitude),
                location.bearing,
            )
        }

        // The listener is notified even when location is null.
        naviListener?.onLocationChange(location)
    }

    override fun showLaneInfo(aMapLaneInfo: AMapLaneInfo?) {
        // A null lane info leaves the drive-way view unchanged; hideLaneInfo hides it.
        if (aMapLaneInfo != null) {
            viewBinding.myDriveWayView.visibility = View.VISIBLE
            viewBinding.myDriveWayView.buildDriveWay(aMapLaneInfo)
        }
    }

    fun stopNavi() {
        // Can be called before initRouteNavi has run; without an initialised navigator it does
        // nothing.
        if (::mAmapNavi.isInitialized) {
            mAmapNavi.stopNavi()
        }
    }

    /**
     * Stored and handed back through the listener on the next successful route calculation.
     */
    fun setTransportProgressType(type: String) {
        this.transportType = type
    }

    /**
     * Passing null stops the route-success and location callbacks from being forwarded.
     */
    fun setRouteNaviListener(listener: RouteNaviListener?) {
        this.naviListener = listener
    }
}
