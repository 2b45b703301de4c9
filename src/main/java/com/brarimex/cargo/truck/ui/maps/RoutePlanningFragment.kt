/*
 * Shows a map of AMap for a truck, plans a truck route with AMap's route search, draws it, and
 * moves a car marker along a track. onCreateView takes the AMap object from the bound map view,
 * and setupUI switches the map into following the device's location. startRoutePlanning sends an
 * asynchronous truck query whose result reaches afterRoutePlanningResult, which clears the map,
 * draws the route and reports to the caller. startSmoothMove draws a track and animates the car
 * from the point nearest its start. The map controller, the drawn polyline and the moving overlay
 * are shared across these calls, and the map view gets the fragment's lifecycle calls.
 */
package com.brarimex.cargo.truck.ui.maps

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.TruckPath
import com.amap.api.services.route.TruckRouteRestult
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.FragmentRoutePlanningBinding
import kotlin.random.Random

class RoutePlanningFragment : CargoViewBindingFragment<DefaultViewModel, FragmentRoutePlanningBinding>() {

    override val viewModel: DefaultViewModel by viewModels<DefaultViewModel> { DefaultViewModelFactory() }

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRoutePlanningBinding {
        return FragmentRoutePlanningBinding.inflate(inflater, container, false)
    }

    override fun setupData() {

    }

    /**
     * Assigned in onCreateView, so every method that reads it must run after the view has been
     * created.
     */
    private lateinit var mAMap: AMap //地图控制器类
    /**
     * Made on the first startRoutePlanning call and reused by later ones.
     */
    private var mRouteSearch: RouteSearch? = null       // 路线搜索
    /**
     * Non-null means a track is drawn, so startSmoothMove keeps it unless reset is true; a
     * planning result and onDestroyView set it back to null.
     */
    private var mPolyline: Polyline? = null             // 路线绘制
    private var marker: Marker? = null                  // 小车位置图标
    /**
     * Wraps marker; created once and reused until a planning result or onDestroyView destroys it.
     */
    private var smoothMarker: MovingPointOverlay? = null// 可实时移动图标

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // viewBinding is read right after this call, so the superclass must have created the
        // binding by then.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        //对amapView进行onCreate处理
        viewBinding.amapView.onCreate(savedInstanceState)
        //获取AMap地图对象
        mAMap = viewBinding.amapView.map
        mAMap.setTrafficEnabled(true)
        return root
    }

    override fun setupEvent() {

    }

    override fun setupUI() {
        // The screen starts in location-following mode until a route or a move switches it off.
        showMyLocation(true)
    }

    /**
     * When true, the map follows the device with a location update every 5000 ms and no zoom
     * controls; when false, zoom controls come back and the zoom limits are cleared.
     */
    private fun showMyLocation(showMyLocation: Boolean) {
        if (showMyLocation) {
            with(MyLocationStyle()) {
                interval(5000)
                myLocationType(4)
                strokeWidth(0f)
                radiusFillColor(0x3300233D)
                mAMap.setMyLocationStyle(this)
            }

            mAMap.isMyLocationEnabled = true
            mAMap.uiSettings.isMyLocationButtonEnabled = false
            mAMap.uiSettings.isZoomControlsEnabled = false
            // Together with the hidden zoom controls, this keeps the map zoomed in close while it
            // follows the device.
            mAMap.minZoomLevel = 18f
        } else {
            mAMap.uiSettings.isMyLocationButtonEnabled = false
            mAMap.uiSettings.isZoomControlsEnabled = true
            mAMap.isMyLocationEnabled = false
            mAMap.minZoomLevel = 100F
            // Clears the zoom limits, including the minimum of 18 from the true branch.
            mAMap.resetMinMaxZoomPreference()
        }
    }

    /**
     * 开始平滑移动
     * @param reset 是否删除旧的轨迹从头开始
     * @param startPoint 当前坐标
     * @param totalDuration 移动路程花的时间
     */
    fun startSmoothMove(
        reset: Boolean,
        startPoint: LatLng,
        totalDuration: Int,
        routePath: List<LatLng>,
    ) {
        // One point cannot make a track, so nothing is drawn and the call only logs.
        if (routePath.size < 2) {
            Logger.d("请先设置正确的路线坐标点")
            return
        }
        // The track and camera are redrawn only the first time or on reset; otherwise the old line
        // stays and only the car restarts.
        if (mPolyline == null || reset) {
            //添加轨迹
            setupPolyline(routePath)

            //缩放地图
            val latLngBounds = LatLngBounds.Builder().also {
                // The bounds span the first and the second-to-last point; for a path of 5 points
                // these are indices 0 and 3.
                it.include(routePath[0])
                it.include(routePath[routePath.size - 2])
            }.build()
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50))
        }

        // The car marker is created only once, so repeated calls move the same marker.
        if (smoothMarker == null) {
            marker = mAMap.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_car))
            )
            smoothMarker = MovingPointOverlay(mAMap, marker)
        }

        // 计算 startPoint 跟哪个点最近，然后裁剪轨迹
        val pairIdxAndPos = SpatialRelationUtil.calShortestDistancePoint(routePath, startPoint)

        // Copies the path so the caller's list is not changed. If a path of 10 points is nearest
        // startPoint at index 4, that point becomes startPoint and the car moves over indices 4 to
        // 9, which is 6 points.
        val list = routePath.toMutableList()
        list[pairIdxAndPos.first] = startPoint
        val subList = list.subList(pairIdxAndPos.first, list.size)
        smoothMarker?.setPoints(subList)
        smoothMarker?.setTotalDuration(totalDuration)
        smoothMarker?.setMoveListener {
            // The listener gets the remaining distance, so once it drops below 300 the toast shows
            // on each further update.
            if (it < 300) showToast("即将到达目的地")
        }
        smoothMarker?.startSmoothMove()
        // Stops following the device, so the camera is not tied to the user's location while the
        // car moves.
        showMyLocation(false)
    }

    /**
     * 停止平滑移动
     */
    fun stopSmoothMove() {
        // Only pauses the car; the marker and the track stay on the map.
        smoothMarker?.stopMove()
    }

    /**
     * The search runs asynchronously; callback gets the error code, the same info and the result,
     * or null on a failed search.
     */
    fun startRoutePlanning(
        startPoint: LatLng,
        endPoint: LatLng,
        info: RouteSearchCarInfo,
        callback: ((errCode: Int, info: RouteSearchCarInfo, result: TruckRouteRestult?) -> Unit)? = null,
    ) {
        // Hidden in afterRoutePlanningResult.
        showLoading("开始规划", false)
        if (mRouteSearch == null) {
            // The search object is created lazily on the first call.
            mRouteSearch = RouteSearch(requireContext())
        }
        // Set on every call, so the result goes with this call's info and callback.
        mRouteSearch?.setOnTruckRouteSearchListener { result, errCode ->
            afterRoutePlanningResult(info, result, errCode, callback)
        }
        // These markers are drawn at once, before the result arrives.
        setupRouteSearchStartAndEnd(startPoint, endPoint)
        val fromAndTo = RouteSearch.FromAndTo(startPoint.toLatLonPoint(), endPoint.toLatLonPoint())
        fromAndTo.setPlateProvince(info.plateProvince) // 省简称
        fromAndTo.setPlateNumber(info.plateNumber) // 车牌号
        val truckRouteQuery = RouteSearch.TruckRouteQuery(
            fromAndTo,
            info.model,
            info.passedByPoints,
            info.truckSize
        )
        truckRouteQuery.setTruckAxis(info.axis)
        truckRouteQuery.setTruckLoad(info.truckLoad)
        truckRouteQuery.setTruckWeight(info.truckWeight)
        truckRouteQuery.setTruckHeight(info.height)
        truckRouteQuery.setTruckWidth(info.width)
        // Returns at once; the result reaches the listener set above.
        mRouteSearch?.calculateTruckRouteAsyn(truckRouteQuery)
    }

    private fun afterRoutePlanningResult(
        routeSearchCarInfo: RouteSearchCarInfo,
        result: TruckRouteRestult?,
        errCode: Int,
        callback: ((errCode: Int, info: RouteSearchCarInfo, result: TruckRouteRestult?) -> Unit)?,
    ) {
        // 1000 is AMap's success code; any other code shows a toast and passes a null result to
        // the callback.
        if (errCode != 1000) {
            showToast("路径规划失败 errCode: $errCode")
            callback?.invoke(errCode, routeSearchCarInfo, null)
            hideLoading()
            return
        }
        // A successful code with no paths is reported below as -1, along with the result as
        // received.
        if (result != null && !result.paths.isNullOrEmpty()) {
            showMyLocation(false)
            // Only the first path is drawn.
            val path: TruckPath? = result.paths[0]
            if (path != null) {
                // Removes everything drawn before, including the start and end markers added
                // before the search, and the car and line of a smooth move, which the next move
                // draws anew.
                mAMap.clear()
                smoothMarker?.destroy()
                smoothMarker = null
                mPolyline = null
                val routeOverlay = TruckRouteColorfulOverLay(
                    requireContext(), mAMap, path,
                    result.startPos,
                    result.targetPos,
                    routeSearchCarInfo.passedByPoints
                )
                // Removing first keeps the overlay's lines and markers from being added twice
                // before it draws them again.
                routeOverlay.removeFromMap()
                routeOverlay.setIsColorfulline(true)
                routeOverlay.addToMap()
                // Fits the camera to the drawn route.
                routeOverlay.zoomToSpan()
                callback?.invoke(errCode, routeSearchCarInfo, result)
                hideLoading()
            }
            return
        }
        callback?.invoke(-1, routeSearchCarInfo, result)
        showToast("路径规划失败")
        hideLoading()
    }

    /**
     * 设置路径的起点和终点
     */
    private fun setupRouteSearchStartAndEnd(start: LatLng, end: LatLng) {
        // The returned markers are not kept, so only mAMap.clear removes them.
        mAMap.addMarker(
            MarkerOptions()
                .position(start)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start))
        )
        mAMap.addMarker(
            MarkerOptions()
                .position(end)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end))
        )

    }

    /**
     * 设置轨迹
     */
    private fun setupPolyline(routePath: List<LatLng>) {
        val colorIntList = ArrayList<Int>()
        val texIndexlist = ArrayList<BitmapDescriptor>()
        val colorList = intArrayOf(
            Color.GREEN, Color.argb(255, 255, 255, 0),
            Color.RED
        )
        val textureList = ArrayList<BitmapDescriptor>().apply {
            add(BitmapDescriptorFactory.fromResource(R.drawable.custtexture))
        }
        for (i in 0 until routePath.size) {
            colorIntList.add(colorList[Random.nextInt(3)])
            texIndexlist.add(textureList[0])
        }

        // Stored so startSmoothMove can tell that a track is already drawn.
        mPolyline = mAMap.addPolyline(
            PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture))
                .addAll(routePath)
                .useGradient(true)
                .width(18f)
        )

        // 缩放地图
        val latLngBounds = LatLngBounds.Builder().also {
            it.include(routePath[0])
            it.include(routePath[routePath.size - 2])
        }.build()
        // startSmoothMove follows this with its own animation at padding 50, so the last animation
        // decides the view.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100))
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume()
        // The map view needs these lifecycle calls forwarded to draw and to stop drawing.
        viewBinding.amapView.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        viewBinding.amapView.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        viewBinding.amapView.onSaveInstanceState(outState)
    }

    /**
     * 方法必须重写
     */
    override fun onDestroyView() {
        // The overlay is released while the map view still exists, before the map view's onDestroy
        // below.
        smoothMarker?.apply {
            // 清除 listener 删除 marker 覆盖物，以及一些线程的清理
            this.setMoveListener(null)
            this.destroy()
        }
        // A recreated view has a new map, on which the next move draws its car and line again.
        smoothMarker = null
        mPolyline = null
        // The map view is destroyed before the superclass tears down the view.
        viewBinding.amapView.onDestroy()
        super.onDestroyView()
    }
}
