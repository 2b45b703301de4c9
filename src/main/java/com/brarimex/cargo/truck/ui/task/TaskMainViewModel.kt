/*
 * Backs a truck task screen: accepting a task, loading the current task with its transport
 * progress nodes, posting progress updates and paging booking history. Each action runs inside
 * launch and calls TaskRepository through withContext or async. Each then pushes results into
 * LiveData wrapped in ConsumedEvent. truckTask and progressList hold the latest successful data.
 * Once truckTask is set, refreshCurrentTask stops asking for the current task and reloads that
 * task by id instead. The loading shown by startTask or updateTransportProgress is left open on
 * success and closed by the refresh or progress query they trigger.
 */
package com.brarimex.cargo.truck.ui.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.PageResp
import com.brarimex.cargo.core.PageResq
import com.brarimex.cargo.core.data.TransportProgressList
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.http.StartTransport
import com.brarimex.cargo.core.http.UpdateTransportProgress
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.truck.data.task.TaskRepository
import com.brarimex.cargo.truck.data.uimodel.PageUiModel
import kotlinx.coroutines.async

class TaskMainViewModel(val repository: TaskRepository) : CargoViewModel() {

    private val _truckTaskUIModel = MutableLiveData<ConsumedEvent<TruckTask?>>()
    val truckTaskUIModel : LiveData<ConsumedEvent<TruckTask?>> = _truckTaskUIModel
    /**
     * Set only from successful task queries; when non-null, refreshCurrentTask reloads by this id
     * instead of calling queryTruckTask.
     */
    var truckTask :TruckTask? = null

    private val _truckHistoryUiModel =
        MutableLiveData<ConsumedEvent<PageUiModel<PageResp<TruckTask>>>>()
    val truckHistoryUiModel: LiveData<ConsumedEvent<PageUiModel<PageResp<TruckTask>>>> =
        _truckHistoryUiModel

    private val _transportProgressUiModel =
        MutableLiveData<ConsumedEvent<TransportProgressList?>>()
    val transportProgressUiModel: LiveData<ConsumedEvent<TransportProgressList?>> =
        _transportProgressUiModel
    /**
     * In queryBookingOrderTruckById this is taken from the progress result whenever the task query
     * succeeds, even if the progress query itself did not.
     */
    var progressList : TransportProgressList? = null

    fun startTask(id: String) {
        launch {
            showLoading(null, false)
            val result = withContext {
                repository.startTransport(StartTransport(id, false, ""))
            }
            if (result.success()) {
                showToast("接受任务成功")
                //接受任务后，需要请求车辆卡车任务当前进度
                refreshCurrentTask()
            } else {
                // The success branch keeps loading visible for refreshCurrentTask to close, so
                // only this branch hides it here.
                hideLoading()
                showToast(result.msg ?: "任务接受失败")
            }
        }
    }

    fun refreshCurrentTask() {
        // A cached task takes the by-id path, which fetches the task and its progress together.
        if (truckTask != null) {
            queryBookingOrderTruckById(truckTask!!.id)
        } else {
            launch {
                showLoading(null, false)
                val result = withContext {
                    repository.queryTruckTask()
                }
                if (result.success()) {
                    truckTask = result.data
                    _truckTaskUIModel.value = ConsumedEvent(result.data)
                    // With a task present, loading stays up until queryTransportProgressList hides
                    // it; a null task ends the chain, so loading is hidden here.
                    result.data?.let {
                        queryTransportProgressList(it.id)
                    } ?: run {
                        hideLoading()
                    }
                } else {
                    hideLoading()
                    showToast(result.msg ?: "数据更新失败")
                }
            }
        }

    }

    fun updateTransportProgress(progress: UpdateTransportProgress) {
        launch {
            showLoading(null, false)
            val result = withContext {
                repository.updateTransportProgress(progress)
            }
            if (result.success()) {
                showToast("更新进度成功")
                refreshCurrentTask()
            } else if ("ORDER_TRANSPORT_PROGRESS_NOT_MATCH_NEXT" == result.code) {
                //节点不匹配，重新获取运输节点
                showToast(result.msg ?: "节点信息不匹配，正在重新获取")
                // Only with a non-null orderId are the nodes re-fetched;
                // queryTransportProgressList then hides the loading shown above.
                progress.orderId?.let {
                    queryTransportProgressList(it)
                }
            } else {
                hideLoading()
                showToast(result.msg ?: "更新进度失败，请稍后重试")
            }
        }
    }
    //更新运输数据
    private fun queryTransportProgressList(id: String) {
        // Shows no loading of its own, since callers already did; hideLoading runs before the
        // result check so both outcomes close it.
        launch {
            val result = withContext {
                repository.queryTransportProgressList(id)
            }
            hideLoading()
            if (result.success()) {
                progressList = result.data
                _transportProgressUiModel.value = ConsumedEvent(result.data)
            } else {
                showToast(result.msg ?: "获取运输节点数据失败，请稍后重试")
            }
        }
    }

    /**
     * Shows no loading. A failed page is still posted with success false, and current == 1 marks
     * the first page, e.g. current 1 gives true and current 2 gives false.
     */
    fun queryBookingOrderTruck(current: Int, size: Int) {
        launch {
            val result = withContext {
                repository.queryBookingOrderTruck(PageResq(current, size, null))
            }
            _truckHistoryUiModel.postValue(
                ConsumedEvent(
                    PageUiModel(result.success(), current == 1, result.data)
                )
            )
        }
    }

    fun queryBookingOrderTruckById(id: String) {
        launch {
           showLoading(null)
            // Both requests start before either await, so task and progress load concurrently.
            val truckTaskResultDeferred = viewModelScope.async { repository.queryBookingOrderTruckById(id) }
            val progressDeferred = viewModelScope.async { repository.queryTransportProgressList(id) }
            val truckTaskResult = truckTaskResultDeferred.await()
            val progressResult = progressDeferred.await()
            // Only the task result decides success; progress data is posted as-is, possibly null.
            if(truckTaskResult.success()){
                truckTask = truckTaskResult.data
                _truckTaskUIModel.value = ConsumedEvent(truckTaskResult.data)
               _transportProgressUiModel.value = ConsumedEvent(progressResult.data)
                progressList = progressResult.data
            }else{
                showToast(truckTaskResult.msg?:"数据获取失败")
            }
            // Runs on both branches, closing the loading opened at the start.
            hideLoading()
        }
    }
}
