/*
 * Shows one truck task and lets the driver move it through its transport nodes. The task comes
 * from the fragment arguments, or from the view model's current-task refresh when none was passed.
 * Results from the view model reach the screen through two LiveData observers that feed
 * TaskDetailUiPresenter. Moving to the next node goes through a confirmation dialog, and the next
 * node's type decides the action: open container recognition, post an event, or update progress
 * directly. Container recognition reports back through a sticky EventBus event, which then
 * triggers the progress update.
 */
package com.brarimex.cargo.truck.ui.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.data.TransportProgress
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.http.UpdateTransportProgress
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.event.CheckContainerFinished
import com.brarimex.cargo.truck.data.event.StopRouteNaviEvent
import com.brarimex.cargo.truck.data.event.TransportProgressEvent
import com.brarimex.cargo.truck.databinding.FragmentTaskDetailBinding
import com.brarimex.cargo.truck.ui.check.ContainerRecognizingActivity
import com.brarimex.cargo.truck.ui.dialog.TaskFlowDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskDetailFragment :
    CargoViewBindingFragment<TaskMainViewModel, FragmentTaskDetailBinding>() {
    /**
     * The view model holds truckTask, which the task getter reads and the observers overwrite.
     */
    override val viewModel: TaskMainViewModel by viewModels<TaskMainViewModel>(factoryProducer = { TaskMainViewModelFactory() })
    private var uiPresenter: TaskDetailUiPresenter? = null

    companion object {
        /**
         * The task is stored under key "task", which setupUI reads back; a null task makes setupUI
         * ask the view model for the current task instead.
         */
        fun newInstance(task: TruckTask?) =
            TaskDetailFragment().apply { arguments = Bundle().apply { putSerializable("task", task) } }
    }

    internal val task: TruckTask?
        get() = viewModel.truckTask

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTaskDetailBinding {
        return FragmentTaskDetailBinding.inflate(layoutInflater, container, false)
    }

    override fun setupUI() {
        TruckApp.app.aiCommitAtMainPage = false
        // Whenever setupUI runs, the arguments replace any truckTask the view model already holds.
        viewModel.truckTask = this.arguments?.getSerializable("task") as? TruckTask
        uiPresenter = TaskDetailUiPresenter(this, viewBinding)
        // With a task, the UI is drawn at once and the booking order is queried by id; without
        // one, refreshCurrentTask's result arrives later through truckTaskUIModel.
        task?.also {
            viewModel.truckTask = it
            uiPresenter?.refreshMainUI(it)
            viewModel.queryBookingOrderTruckById(it.id)
        } ?: viewModel.refreshCurrentTask()
    }

    override fun setupData() {
        viewModel.truckTaskUIModel.observe(this) {
            val data = it.consume()
            // A null payload shows the empty view and leaves truckTask as it was.
            if (null == data) {
                uiPresenter?.showEmptyView()
            } else {
                viewModel.truckTask = data
                uiPresenter?.refreshMainUI(data)
            }
        }

        viewModel.transportProgressUiModel.observe(this) {
            val data = it.consume()
            if (null == data) {
                // Null payloads are skipped, so nothing is redrawn and navigation is not touched.
                return@observe
            }
            uiPresenter?.refreshTransportProgress(data)

            // Progress with no current node posts StopRouteNaviEvent to stop route navigation.
            if (data.nowTransportNode == null) {
                if (data.nowTransportNode?.transportNodeType == "GO_PORT" && data.nowTransportNode?.transportNodeType == "GO_FACTORY") {
                    return@observe
                }
                EventBus.getDefault().post(StopRouteNaviEvent())
            }

        }
    }

    override fun setupEvent() {
        viewBinding.btnStart.click {
            // The task is started only after the accept dialog's listener fires; with no task,
            // nothing is sent.
            TaskAcceptFragment().setOnClickListener {
                task?.also { task -> viewModel.startTask(task.id) }
            }
                .show(childFragmentManager, "accept")
        }

        viewBinding.btnMore.click {
            uiPresenter?.toggleTaskMoreDetail()
        }

        viewBinding.emptyView.click {
            Logger.d("点击无效")
        }

        // uiPresenter is created in setupUI; while it is null, this listener is never attached.
        // The callback passes the current node and the next node.
        uiPresenter?.transportOperateLayout?.setTransportUpdate { now, next ->
            if (viewModel.truckTask != null) {
                tryUpdateTransportProgress(viewModel.truckTask!!, now, next)
            } else {
                showToast("订单信息丢失，请刷新页面")
            }
        }
    }

    override fun isEventBusEnable(): Boolean {
        return true
    }

    private fun tryUpdateTransportProgress(
        task: TruckTask,
        now: TransportProgress,
        next: TransportProgress?
    ) {
        // A null next node means there is no further step, so the driver only sees a toast.
        if (next == null) {
            showToast("任务已完成，请刷新！")
            return
        }

        // The dialog is tagged with the next node's type; cancelling only dismisses it, confirming
        // runs the action.
        TaskFlowDialog()
            .setTitle(next.nodeName)
            .setNegativeButton {
                it.dismiss()
            }
            .setPositiveButton {
                it.dismiss()
                tryUpdateTransportProgressAction(task, next)
            }
            .show(childFragmentManager, next.transportNodeType)
    }

    private fun tryUpdateTransportProgressAction(task: TruckTask, next: TransportProgress) {
        // For example, AI_CHECK opens container recognition with the progress list, and its result
        // comes back as CheckContainerFinished; GO_PORT and GO_FACTORY are posted as
        // TransportProgressEvent for an EventBus subscriber to handle.
        when (next.transportNodeType) {
            "AI_CHECK" -> ContainerRecognizingActivity.start(
                requireContext(),
                task.id,
                viewModel.progressList
            )
            "GO_PORT", "GO_FACTORY" -> {
                EventBus.getDefault()
                    .post(TransportProgressEvent(task, next, viewModel.progressList))
            }

            // 先触发停止导航，再触发执行
            else -> {
                EventBus.getDefault().post(StopRouteNaviEvent())
                viewModel.updateTransportProgress(
                    UpdateTransportProgress(
                        orderId = task.id,
                        transportNodeType = next.transportNodeType
                    )
                )
            }

        }
    }

    /**
     * Because the subscription is sticky, a result posted while this fragment was unregistered is
     * still delivered on registration; removing it at once stops it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onContainerCheckFinishMainEvent(event: CheckContainerFinished) {
        EventBus.getDefault().removeStickyEvent(event)
        // The update needs both the next node type and taskId; the order id is taken from this
        // fragment's task, not from the event.
        if (event.tp?.nextTransportNode?.transportNodeType == null || event.taskId == null) {
            showToast("节点信息丢失，请稍后重试")
        } else {
            viewModel.updateTransportProgress(
                UpdateTransportProgress(
                    orderId = task!!.id,
                    transportNodeType = event.tp!!.nextTransportNode!!.transportNodeType
                )
            )
        }
    }
}
