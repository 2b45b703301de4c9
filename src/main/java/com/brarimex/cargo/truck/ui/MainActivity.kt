/*
 * Runs the truck driver's main screen as a fragment that swaps two child fragments in one
 * container: route planning by default, and route navigation while the current transport node is
 * GO_PORT or GO_FACTORY. LiveData events from the view model feed the task presenter and decide
 * which child is shown, and button clicks pass through injectFlowHandle so nothing runs during a
 * refresh. Advancing a task goes from handleTaskTransportProgress to a confirmation dialog and
 * then to navigation, container recognition or a progress update. Event bus events from other
 * screens update progress and restart navigation, and they clear autoRefreshTransportProgress so
 * the next onResume skips one automatic refresh.
 */
package com.brarimex.cargo.truck.ui

import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.model.AMapNaviLocation
import com.brarimex.cargo.core.CargoActivityMgr
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.data.TransportProgress
import com.brarimex.cargo.core.data.TransportProgressList
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.http.NaviLatLng
import com.brarimex.cargo.core.http.UpdateTransportProgress
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.event.CheckContainerFinished
import com.brarimex.cargo.truck.data.event.StopRouteNaviEvent
import com.brarimex.cargo.truck.data.event.TransportProgressEvent
import com.brarimex.cargo.truck.data.task.toLatLng
import com.brarimex.cargo.truck.data.task.toRouteSearchCarInfo
import com.brarimex.cargo.truck.databinding.ActivityMainBinding
import com.brarimex.cargo.truck.kit.LocationHelper
import com.brarimex.cargo.truck.ui.check.ContainerRecognizingActivity
import com.brarimex.cargo.truck.ui.dialog.CallContactDialog
import com.brarimex.cargo.truck.ui.dialog.TaskFlowDialog
import com.brarimex.cargo.truck.ui.maps.RouteNaviFragment
import com.brarimex.cargo.truck.ui.maps.RouteNaviInfo
import com.brarimex.cargo.truck.ui.maps.RouteNaviListener
import com.brarimex.cargo.truck.ui.maps.RoutePlanningFragment
import com.brarimex.cargo.truck.ui.maps.RouteSearchCarInfo
import com.brarimex.cargo.truck.ui.maps.toAppNaviLatLng
import com.brarimex.cargo.truck.ui.task.MainTaskUiPresenter
import com.brarimex.cargo.truck.ui.task.TaskMainActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : CargoViewBindingFragment<MainViewModel, ActivityMainBinding>(),
    AMapLocationListener, RouteNaviListener {

    companion object {

        /**
         * Passed when opening location settings; onActivityResult matches it to refresh once the
         * user comes back.
         */
        private const val REQUEST_CODE_LOCATION_SERVICE = 1200
    }

    /**
     * When true, the refresh button runs testForRoutePlane and onCalculateRouteSuccess only logs
     * the route instead of uploading it.
     */
    private var debug = false

    /**
     * Holds the last navigation fragment even after showRoutePlaneView replaces it, so checks pair
     * it with isAdded.
     */
    private var routeNaviFragment: RouteNaviFragment? = null

    private var routePlanningFragment: RoutePlanningFragment? = null

    /**
     * Created in setupUI, so the earlier observers reach it through ?. calls.
     */
    private var taskUiPresenter: MainTaskUiPresenter? = null

    override val viewModel: MainViewModel by viewModels {
        MainViewModelFactory()
    }

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ActivityMainBinding =
        ActivityMainBinding.inflate(inflater, container, false)

    override fun setupUI() {
        // The presenter is built before any child fragment is shown, so the view model's first
        // events can reach it.
        taskUiPresenter = MainTaskUiPresenter(this, viewBinding)
        showRoutePlaneView()
        lifecycle.addObserver(LocationHelper(this))
        // The location-service check waits until the fragment is resumed, so the dialog is shown
        // on an active childFragmentManager.
        lifecycleScope.launchWhenResumed {
            if (!LocationHelper.isLocationServiceEnabled(requireContext())) {
                NormalMessageDialog.newInstance("提示", "请打开定位服务开关")
                    .setOnNegativeClick {
                        showToast("定位服务未开启，将影响应用的正常使用！")
                        it.dismiss()
                    }
                    .setOnPositiveClick {
                        it.dismiss()
                        // The request code makes onActivityResult trigger a refresh when the
                        // settings screen returns.
                        LocationHelper.startToLocationSettings(this@MainActivity, REQUEST_CODE_LOCATION_SERVICE)
                    }
                    .show(childFragmentManager, "truck_location_service")
            }
        }
    }

    fun showRoutePlaneView() {
        viewBinding.titleBarView.run {
            // Planning mode uses a transparent title bar, and onCalculateRouteSuccess switches it
            // to an opaque dark color.
            setBackgroundColor(0)
        }
        // An existing fragment tagged "plane" is reused; a new one is created only when the lookup
        // finds none, and replace removes the "navi" fragment from the container.
        routePlanningFragment = childFragmentManager.findFragmentByTag("plane") as? RoutePlanningFragment
        if (routePlanningFragment == null) {
            routePlanningFragment = RoutePlanningFragment()
            childFragmentManager.beginTransaction()
                .replace(R.id.contentView, routePlanningFragment!!, "plane")
                .commitAllowingStateLoss()
        }
    }

    @VisibleForTesting
    internal fun testForRoutePlane() {
        showRoutePlaneView()
        startRouteNavi(
            RouteSearchCarInfo("粤", "A33805", 3, 3.5f, 2.5f,
                30f, 25f, 0, 0, 12f, 3),
            LatLng(22.536853, 113.930765),
            LatLng(24.294729, 116.119791),
            null
        )
    }

    private fun startRouteNavi(carInfo: RouteSearchCarInfo, startPoint: LatLng, target: LatLng, wayPoints: Array<LatLng>? = null) {
        // The title bar's bottom edge in pixels, for example top 0 plus height 120 gives 120, is
        // handed to a new navigation fragment as its top offset.
        val topY = viewBinding.titleBarView.run {
            measuredHeight + top
        }
        // A navigation fragment already found under "navi" is updated in place; otherwise a new
        // one is committed synchronously, so the setTransportProgressType call after
        // startRouteNavi reaches a fragment that is already added.
        var lRouteNaviFragment = childFragmentManager.findFragmentByTag("navi") as? RouteNaviFragment
        if (lRouteNaviFragment != null) {
            lRouteNaviFragment.update(carInfo, startPoint, target, wayPoints)
        } else {
            lRouteNaviFragment = RouteNaviFragment.newInstance(carInfo, startPoint, target, topY, wayPoints)
            routeNaviFragment = lRouteNaviFragment
            childFragmentManager.beginTransaction()
                .replace(R.id.contentView, lRouteNaviFragment, "navi")
                .commitNowAllowingStateLoss()
        }
        // Assigned on both paths, and the listener is set each time, so route callbacks always
        // come back to this fragment.
        routeNaviFragment = lRouteNaviFragment
        lRouteNaviFragment?.setRouteNaviListener(this)
    }

    override fun setupData() {
        // Each observer handles an event once; a null from consume() means it was already handled
        // and is skipped.
        viewModel.refreshAnimUIModel.observe(this, Observer {
            it.consume()?.run {
                viewBinding.btnRefresh.text = if (this) "刷新中" else "刷新"
            }
        })
        viewModel.lastLocation.observe(this, Observer { event ->
            val location = event.consume()
            // An errorCode other than 0, or no location at all, counts as a failure; the toast
            // prefers locationDetail, then errorInfo, then a generic message.
            if(location == null || location.errorCode != 0) {
                val msg = location?.run {
                    locationDetail ?: errorInfo
                }
                showToast(msg ?: "定位失败")
            }
        })
        // The presenter is updated first, and then the list decides which child fragment should be
        // on screen.
        viewModel.progressListUiModel.observe(this, Observer { event ->
            val list = event.consume() ?: return@Observer
            taskUiPresenter?.tryUpdateTransportProgressList(list)
            rePlaneNaviRouteIfNeeds(list)
        })
        viewModel.currentTruckTaskUiModel.observe(this, Observer {
            taskUiPresenter?.tryUpdateTruckTask(it.consume())
        })
    }

    /**
     * If the current node is GO_PORT or GO_FACTORY and no navigation fragment is attached,
     * navigation starts toward the next node's type. Otherwise the planning view is restored if it
     * isn't attached. For example, with now = GO_PORT and next = ARRIVE_PORT,
     * startRouteNaviInterval resolves the same port destination.
     */
    private fun rePlaneNaviRouteIfNeeds(progressList: TransportProgressList) {
        // 去装柜点、去堆场重新规划路线
        if (progressList.nowTransportNode != null &&
            (progressList.nowTransportNode?.transportNodeType == "GO_PORT" ||
                    progressList.nowTransportNode?.transportNodeType == "GO_FACTORY")) {
            if (routeNaviFragment == null || !routeNaviFragment!!.isAdded) {
                val task = viewModel.truckTask
                if (task != null) {
                    // The next node's type, not the current one, picks the destination; both
                    // ARRIVE_* and GO_* types map to the same target.
                    startRouteNaviInterval(task, progressList.nextTransportNode!!.transportNodeType!!)
                }
            }
        } else if (routePlanningFragment == null || !routePlanningFragment!!.isAdded){
            // 回到路线规划界面
            if (progressList.nowTransportNode != null) {
                if (progressList.nowTransportNode?.transportNodeType != "GO_PORT" &&
                    progressList.nowTransportNode?.transportNodeType != "GO_FACTORY") {
                    showRoutePlaneView()
                }
            } else {
                showRoutePlaneView()
            }
        }
    }

    override fun setupEvent() {
        viewBinding.titleBarView.setOnBackClickListener {
            // The back button goes to the main menu through the navigation graph instead of
            // closing the screen.
            findNavController().navigate(R.id.action_mainActivity_to_mainMenuActivity)
        }
        viewBinding.btnFlow.click {
            injectFlowHandle {
                handleTaskTransportProgress()
            }
        }
        viewBinding.callPhoneView.click {
            callUserPhone()
        }
        viewBinding.btnRefresh.click {
            // In debug mode the refresh button plans the test route and queries nothing.
            if (debug) {
                testForRoutePlane()
            } else {
                injectFlowHandle {
                    viewModel.queryTruckTask(true)
                }
            }
        }
    }

    private fun callUserPhone() {
        // Does nothing when no task is loaded; the mobile check inside still passes through the
        // refresh guard.
        viewModel.truckTask?.let { task ->
            injectFlowHandle {
                val mobile = task.user.mobile
                if (mobile.isNullOrEmpty()) {
                    showToast("客户电话不存在，请与客服确认")
                } else {
                    CallContactDialog().setAvatar(task.user.userAvatar)
                        .setName(task.user.nickName ?: "客户电话")
                        .setMobile(mobile)
                        .showNow(childFragmentManager, "service_contact")
                }
            }
        }
    }

    @VisibleForTesting
    internal fun injectFlowHandle(action: ()->Unit) {
        (viewModel.isRefreshTask || viewBinding.btnFlow.text.toString() == "任务信息同步").let {
            if (it) {
                showToast("正在刷新，请稍后!")
            } else {
                action()
            }
        }
    }

    @VisibleForTesting
    internal fun handleTaskTransportProgress() {
        val task = viewModel.truckTask
        if (task == null) {
            showToast("暂无任务")
            return
        }
        // orderStatus 3 opens the task screen to accept the task, 4 advances to the next node, 5
        // reports completion, and any other value does nothing.
        when(task.orderStatus) {
            3 -> acceptNewTask()
            4 -> {
                // peek() is used rather than consume(), so reading the list here leaves the
                // observer's event unchanged.
                val progressList = viewModel.progressListUiModel.value?.peek()
                if (progressList == null) {
                    showToast("任务节点信息不存在，请刷新")
                    return
                }
                tryUpdateTransportProgress(task, progressList.nextTransportNode)
            }
            5 -> showToast("任务已完成")
        }
    }

    private fun tryUpdateTransportProgress(task: TruckTask, nextTpt: TransportProgress?) {
        if (nextTpt == null) {
            showToast("任务已完成，请刷新！")
            return
        }
        // A START node opens the task screen instead of asking for confirmation.
        if (nextTpt.transportNodeType == "START") {
            acceptNewTask()
            return
        }
        // The dialog is tagged with the node type, and the node is advanced only on the positive
        // button.
        TaskFlowDialog().setTitle(nextTpt.nodeName)
            .setNegativeButton {
                it.dismiss()
            }.setPositiveButton {
                it.dismiss()
                tryUpdateTransportProgressAction(task, nextTpt)
            }.show(childFragmentManager, nextTpt.transportNodeType)
    }

    private fun tryUpdateTransportProgressAction(task: TruckTask, nextTransportNode: TransportProgress) {
        // GO_* nodes start navigation without reporting progress here; AI_CHECK hands off to
        // container recognition, whose result returns as CheckContainerFinished; ARRIVE_* nodes go
        // back to planning and report; any other type just reports.
        when(nextTransportNode.transportNodeType) {
            "GO_PORT", "GO_FACTORY" -> {
                startRouteNaviInterval(task, nextTransportNode.transportNodeType!!)
            }
            "AI_CHECK" -> {
                ContainerRecognizingActivity.start(requireContext(), task.id, viewModel.progressList)
            }
            "ARRIVE_PORT", "ARRIVE_FACTORY" -> {
                showRoutePlaneView()
                viewModel.updateTransportProgress(UpdateTransportProgress(task.id, nextTransportNode.transportNodeType))
            }
            else -> {
                viewModel.updateTransportProgress(UpdateTransportProgress(task.id, nextTransportNode.transportNodeType))
            }
        }
    }

    private fun acceptNewTask() {
        viewModel.truckTask?.let {
            TaskMainActivity.start(requireContext(), it)
        }
    }

    override fun isEventBusEnable(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // onContainerCheckFinishMainEvent acts only while this flag is true, and it is set again
        // on every resume.
        TruckApp.app.aiCommitAtMainPage = true
        // The automatic refresh is skipped when one is already running or when an event handler
        // cleared the flag; the flag is then reset so the resume after that refreshes again.
        if (!viewModel.isRefreshTask && autoRefreshTransportProgress) {
            viewModel.queryTruckTask(false)
        }
        autoRefreshTransportProgress = true
    }

    /**
     * Cleared by the transport-progress and container-check handlers so that the following
     * onResume doesn't query over the progress they just applied.
     */
    private var autoRefreshTransportProgress = true

    override fun onLocationChanged(location: AMapLocation?) {
        viewModel.setLastLocation(location)
    }

    /**
     * Navigation location updates are ignored here; positions arrive through onLocationChanged.
     */
    override fun onLocationChange(location: AMapNaviLocation?) {

    }

    override fun onCalculateRouteSuccess(tpt: String?, startPoint: LatLng, targetPoint: LatLng, info: RouteNaviInfo) {
        if (debug) {
            // Debug path only: it takes the first coordinate of each step and adds the start and
            // target, so 10 steps give 12 points, and then it only logs.
            val coord = info.path.steps.map { it.coords.first() }.map { it.toAppNaviLatLng() }.toMutableList()
            coord.add(0, NaviLatLng(startPoint.latitude, startPoint.longitude))
            coord.add(NaviLatLng(targetPoint.latitude, targetPoint.longitude))
            Logger.d("TaskRepository", "stepsCount size = ${info.path.stepsCount}")
            Logger.d("TaskRepository", "coord size = ${coord.size}")
            Logger.d("TaskRepository", "coord distance = ${info.path.allLength}")
            Logger.d("TaskRepository", "coord time = ${info.path.allTime}")
            return
        }
        viewBinding.titleBarView.run {
            setBackgroundColor(0xFF252831.toInt())
        }
        // Outside debug mode, the title bar turns opaque for navigation and the calculated path is
        // uploaded with its endpoints.
        viewModel.uploadRouteNaviPath(startPoint, targetPoint, info)
    }

    private fun startRouteNaviInterval(task: TruckTask, transportProgressType: String) {
        // The current location is the route's start, so without a fix nothing is planned.
        if (viewModel.currentLocation == null) {
            showToast("无法获取当前位置，请先定位！")
            return
        }
        val startPoint = LatLng(viewModel.currentLocation!!.latitude, viewModel.currentLocation!!.longitude)
        var targetPoint: LatLng? = null
        // For IMPORT the port target is fromLocation; for any other direction it is toLocation.
        // The factory target is always orderUserAddress, and any node type not listed leaves the
        // target null.
        if (task.direction == "IMPORT") {
            when(transportProgressType) {
                "GO_PORT", "ARRIVE_PORT" -> {
                    targetPoint = task.fromLocation.toLatLng()
                }
                "GO_FACTORY", "ARRIVE_FACTORY" -> {
                    targetPoint = task.orderUserAddress.toLatLng()
                }
            }
        } else {
            when(transportProgressType) {
                "GO_FACTORY", "ARRIVE_FACTORY" -> {
                    targetPoint = task.orderUserAddress.toLatLng()
                }
                "GO_PORT", "ARRIVE_PORT" -> {
                    targetPoint = task.toLocation.toLatLng()
                }
            }
        }
        if (targetPoint == null) {
            showToast("无法获取到目的地，请联系客服处理！")
            return
        }
        if (task.fleetCar == null) {
            showToast("车辆信息未录入，请联系客服处理")
            return
        }
        // The node type is set after startRouteNavi, which has already added or updated the
        // fragment by then.
        startRouteNavi(task.fleetCar!!.toRouteSearchCarInfo(), startPoint, targetPoint, null)
        routeNaviFragment?.setTransportProgressType(transportProgressType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransportProgressEventMainThread(event: TransportProgressEvent) {
        // The progress list from the event is used if present, otherwise the current one;
        // navigation then starts 500 ms later on the main thread, after the view model has been
        // updated.
        autoRefreshTransportProgress = false
        CargoActivityMgr.clearWithoutMark()
        viewModel.updateLocationTruckInfo(event.task, event.progressList ?: viewModel.progressList)
        Handler().postDelayed({
            startRouteNaviInterval(event.task, event.tp.transportNodeType)
        }, 500)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopRouteNaviEvent(event: StopRouteNaviEvent) {
        // Stops navigation only when the fragment is still attached; after a switch to planning,
        // the reference can point at a removed fragment.
        if (routeNaviFragment != null && routeNaviFragment!!.isAdded) {
            routeNaviFragment!!.stopNavi()
        }
    }

    /**
     * As a sticky event it is delivered even if posted before this fragment subscribed, and it is
     * removed at once so it is handled only one time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onContainerCheckFinishMainEvent(event: CheckContainerFinished) {
        EventBus.getDefault().removeStickyEvent(event)
        if (!TruckApp.app.aiCommitAtMainPage) {
            return
        }
        autoRefreshTransportProgress = false
        // The progress list is updated even when the check below fails and only shows a toast.
        viewModel.updateProgressList(event.tp ?: viewModel.progressList)
        // Without the next node's type or a task id there is nothing to report, so only a retry
        // message is shown.
        if (event.tp?.nextTransportNode?.transportNodeType == null || event.taskId == null) {
            showToast("节点信息丢失，请稍后重试")
        } else {
            viewModel.updateTransportProgress(
                UpdateTransportProgress(
                    event.taskId,
                    event.tp!!.nextTransportNode!!.transportNodeType
                )
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LOCATION_SERVICE) {
            // Returning from location settings (which sets no result) refreshes through the button,
            // which passes through the same refresh guard.
            viewBinding.btnRefresh.performClick()
        }
    }

}
