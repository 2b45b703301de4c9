/*
 * Drives the truck main screen by loading the driver's current task from the task repository and,
 * when its status is 4, also loading that order's transport progress nodes. Each result is kept in
 * a plain field that other methods read (truckTask, progressList) and also emitted once as a
 * ConsumedEvent through LiveData. Location fixes are posted to observers and uploaded on a
 * throttle while the order status is 3 or 4. A successful route upload can advance the transport
 * progress, which then re-queries the task and so reloads the progress list. Base info is fetched
 * once and then served from memory.
 */
package com.brarimex.cargo.truck.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.location.AMapLocation
import com.amap.api.maps.model.LatLng
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.data.BaseInfo
import com.brarimex.cargo.core.data.TransportProgressList
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.http.LocationUpload
import com.brarimex.cargo.core.http.UpdateTransportProgress
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.comm.CommRepository
import com.brarimex.cargo.truck.data.task.TaskRepository
import com.brarimex.cargo.truck.ui.maps.RouteNaviInfo

class MainViewModel(private val tr: TaskRepository, private val cr: CommRepository) :
    CargoViewModel() {
    private val _baseInfoUiModel = MutableLiveData<ConsumedEvent<BaseInfo?>>()
    val baseInfoUiModel: LiveData<ConsumedEvent<BaseInfo?>>
        get() = _baseInfoUiModel

    private val _refreshAnimUIModel = MutableLiveData<ConsumedEvent<Boolean>>()
    val refreshAnimUIModel: LiveData<ConsumedEvent<Boolean>>
        get() = _refreshAnimUIModel

    private val _lastLocation = MutableLiveData<ConsumedEvent<AMapLocation?>>()
    val lastLocation: LiveData<ConsumedEvent<AMapLocation?>>
        get() = _lastLocation

    private val _currentTruckTaskUiModel = MutableLiveData<ConsumedEvent<TruckTask?>>()
    val currentTruckTaskUiModel: LiveData<ConsumedEvent<TruckTask?>>
        get() = _currentTruckTaskUiModel

    private val _progressListUiModel = MutableLiveData<ConsumedEvent<TransportProgressList?>>()
    val progressListUiModel: LiveData<ConsumedEvent<TransportProgressList?>>
        get() = _progressListUiModel

    private var baseInfo: BaseInfo? = null     // 基础信息只获取一次，之后使用缓存

    // 当前的订单内容
    var truckTask: TruckTask? = null  // 如果正在运输中则运输节点数据不为空
    var progressList: TransportProgressList? = null
    var currentLocation: AMapLocation? = null
    /**
     * Every call to uploadUserLocation adds a fixed 45000 to this value. It therefore counts calls
     * in 45-second steps rather than measuring real elapsed time.
     */
    var uploadLocationGap: Long = 0 // 距上次上报累计的间隔（毫秒）
    /**
     * This is true only while queryTruckTask is waiting on the repository.
     */
    var isRefreshTask: Boolean = false

    /**
     * The refresh animation is switched on before the request and off after it, whether or not the
     * request succeeds. showTips only decides whether a failure shows a toast.
     */
    fun queryTruckTask(showTips: Boolean) {
        launch {
            _refreshAnimUIModel.value = ConsumedEvent(true)
            isRefreshTask = true
            val result = withContext { tr.queryTruckTask() }
            isRefreshTask = false
            if (result.success()) {
                Logger.d("MainViewModel", "queryTruckTask ===> ${result.data}")
                truckTask = result.data
                _currentTruckTaskUiModel.value = ConsumedEvent(result.data)
                // The non-null assertion on the next line is safe because the status check here
                // already needs data to be non-null.
                if (result.data?.orderStatus == 4) {
                    // 订单状态为 进行中,所以需要获取当前运输流程节点编号
                    queryTransportProgressList(result.data!!.id)
                }
            } else {
                if (showTips) showToast(result.msg ?: "获取失败")
            }
            _refreshAnimUIModel.value = ConsumedEvent(false)
        }
    }

    /**
     * 更新上传的Location位置
     */
    fun setLastLocation(location: AMapLocation?) {
        // A null location is still posted to observers but does not overwrite currentLocation.
        // postValue is used to publish it, and the upload runs inside withContext.
        launch {
            if (location != null) {
                currentLocation = location
            }
            _lastLocation.postValue(ConsumedEvent(location))
            withContext { uploadUserLocation(location) }
        }
    }

    /**
     * Example with a qualifying order and no force: gap 0 uploads, resets to 0, then becomes
     * 45000. The next call sees 45000, which is under 60000, so it adds 45000 to make 90000 and
     * skips. The call after that uploads again, so every second call uploads. If conditions fail,
     * the gap keeps growing and the next qualifying call uploads at once.
     */
    private suspend fun uploadUserLocation(location: AMapLocation?, force: Boolean = false) {
        if (!force && (uploadLocationGap != 0L) && uploadLocationGap < 60 * 1000) {
            uploadLocationGap += 45 * 1000
            return
        }
        val isUploadStatus =
            (truckTask?.orderStatus == 3 || truckTask?.orderStatus == 4) && (truckTask?.id != null)
        // 订单状态为 3 或 4 时才上传位置
        if (location != null && location.errorCode == 0 && isUploadStatus && truckTask?.id != null) {
            val upload = LocationUpload(truckTask!!.id, location.latitude, location.longitude)
            val result = tr.uploadLocation(upload)
            if (result.success()) {
                TruckApp.app.currentLocation = location
                Logger.d("上传位置信息成功 距离上一次上报：${uploadLocationGap}")
            } else {
                Logger.d(result.msg ?: "上传位置信息失败")
            }
            // The gap is reset after any upload attempt, whether it succeeded or failed.
            uploadLocationGap = 0
        }
        uploadLocationGap += 45 * 1000  // 45s 的基准值，用来比较
    }

    /**
     * On success the task is queried again without tips, which refreshes the progress list when
     * the order is in progress. A node-mismatch error code reloads the progress list so the next
     * update uses the server's current node.
     */
    fun updateTransportProgress(progress: UpdateTransportProgress) {
        launch {
            showLoading(null, false)
            val res = withContext {
                tr.updateTransportProgress(progress)
            }
            hideLoading()
            if (res.success()) {
                showToast("更新进度成功")
                queryTruckTask(false)
            } else {
                if ("ORDER_TRANSPORT_PROGRESS_NOT_MATCH_NEXT" == res.code) {
                    showToast(res.msg ?: "节点信息不匹配，正在重新获取")
                    progress.orderId?.let { queryTransportProgressList(it) }
                } else {
                    hideLoading()
                    showToast(res.msg ?: "更新进度失败，请稍后重试")
                }
            }
        }
    }

    /**
     * Loading is hidden here as well, because the mismatch path in updateTransportProgress reaches
     * this method. On failure, progressList keeps its old value.
     */
    private fun queryTransportProgressList(id: String) {
        launch {
            val res = withContext { tr.queryTransportProgressList(id) }
            hideLoading()
            if (res.success()) {
                Logger.d("MainViewModel", "queryTransportProgressList ==》 ${res.data}")
                progressList = res.data
                _progressListUiModel.value = ConsumedEvent(res.data)
            } else {
                showToast(res.msg ?: "获取运输节点数据失败，请稍后重试")
            }
        }
    }

    /**
     * 更新订单数据及运输节点数据
     */
    fun updateLocationTruckInfo(truckTask: TruckTask?, transportProgressList: TransportProgressList?) {
        this.truckTask = truckTask
        _currentTruckTaskUiModel.value = ConsumedEvent(truckTask)
        progressList = transportProgressList
        _progressListUiModel.value = ConsumedEvent(transportProgressList)
    }

    /**
     * 更新运输进度节点数据
     */
    fun updateProgressList(transportProgressList: TransportProgressList?) {
        progressList = transportProgressList
        _progressListUiModel.value = ConsumedEvent(transportProgressList)
    }

    /**
     * A failed fetch emits a null event and leaves baseInfo null, so the next call tries the
     * network again.
     */
    fun queryAppBaseInfo() {
        baseInfo?.let {      // 如果已经有了就不进行获取了
            _baseInfoUiModel.value = ConsumedEvent(it)
            return
        }
        launch {
            showLoading(null, false)
            val res = withContext {
                cr.queryBaseInfo()
            }
            hideLoading()
            if (res.success()) {
                _baseInfoUiModel.value = ConsumedEvent(res.data)
                baseInfo = res.data
            } else {
                _baseInfoUiModel.value = ConsumedEvent(null)
                showToast(res.msg)
            }
        }
    }

    /**
     * 上传路线信息到后台
     */
    fun uploadRouteNaviPath(
        startPoint: LatLng,
        targetPoint: LatLng,
        info: RouteNaviInfo
    ) {
        launch {
            // Both fields are needed because the upload sends the task itself and the type of the
            // next node.
            if (truckTask == null || progressList == null) {
                showToast("订单信息丢失，请刷新重试！")
                return@launch
            }
            // This returns silently, with no toast and no loading shown, when there is no next
            // node.
            if (progressList?.nextTransportNode == null) return@launch
            showLoading(null)
            val res = withContext {
                tr.uploadRouteNaviPath(
                    progressList!!.nextTransportNode!!.transportNodeType,
                    truckTask!!,
                    startPoint,
                    targetPoint,
                    info
                )
            }
            hideLoading()
            if (res.success()) {
                // Only a successful route upload can lead to a progress update, and only for the
                // node types that the check below accepts.
                if (needUpdateTransportProgress()) {
                    updateTransportProgress(
                        UpdateTransportProgress(
                            truckTask!!.id,
                            progressList!!.nextTransportNode!!.transportNodeType
                        )
                    )
                }
            } else {
                showToast(res.msg)
            }
        }
    }

    /**
     * 下一个节点为 GO_PORT 或 GO_FACTORY 时需要更新运输进度
     */
    private fun needUpdateTransportProgress(): Boolean {
        // This returns true only when the next node's type is exactly GO_PORT or GO_FACTORY. A
        // missing progress list, a missing node or a null type gives false.
        progressList?.nextTransportNode?.let {
            if (it.transportNodeType != null && (it.transportNodeType == "GO_PORT")) {
                return true
            }
        }
        progressList?.nextTransportNode?.let {
            if (it.transportNodeType != null && (it.transportNodeType == "GO_FACTORY")) {
                return true
            }
        }
        return false
    }
}
