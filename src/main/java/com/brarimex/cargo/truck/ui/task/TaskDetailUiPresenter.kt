/*
 * Drives the task detail screen for a TaskDetailFragment by writing task data into its
 * FragmentTaskDetailBinding. On creation it builds a TransportOperateLayout and shows a loading
 * placeholder sized to the root view. refreshMainUI then hides that placeholder, sets button and
 * panel visibility by order status and fills the fixed fields. refreshTransportProgress hands the
 * node lists to the transport layout, showEmptyView swaps loading for a no-task message, and
 * toggleTaskMoreDetail expands or collapses the extra details.
 */
package com.brarimex.cargo.truck.ui.task

import androidx.core.view.isVisible
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.data.TransportProgressList
import com.brarimex.cargo.core.netx.GlideApp
import com.brarimex.cargo.truck.databinding.FragmentTaskDetailBinding

class TaskDetailUiPresenter constructor(
    private val fragment: TaskDetailFragment,
    private val viewBinding: FragmentTaskDetailBinding
) {

    var transportOperateLayout: TransportOperateLayout? = null
    /**
     * Tracks whether the extra details are expanded, and is read together with llMore visibility
     * in toggleTaskMoreDetail.
     */
    private var isMoreShown = false

    init {
        transportOperateLayout = TransportOperateLayout(viewBinding.transportProgressLayout)
        refreshEmptyView(true)


        viewBinding.run {
            // Deferred with post so root has been laid out and reports its real height; read
            // directly in init, it could still be zero.
            emptyView.post {
                emptyView.layoutParams = emptyView.layoutParams.apply {
                    height = root.height
                }
            }
        }
    }


    /**
     * The flag drives both the placeholder and the spinner, but the text is always the loading
     * message, so the no-task text comes only from showEmptyView.
     */
    private fun refreshEmptyView(show: Boolean) {
        with(viewBinding) {
            emptyView.isVisible = show
            progressView.isVisible = show
            emptyTextView.text = "正在获取最新内容"
        }
    }

    fun showEmptyView() {
        with(viewBinding) {
            emptyView.isVisible = true
            // Unlike the loading state, the placeholder stays visible while the spinner is hidden.
            progressView.isVisible = false
            emptyTextView.text = "暂无新任务"
        }
    }


    fun refreshTransportProgress(progress: TransportProgressList) {
        transportOperateLayout?.listTransportProgress(
            progress.transportProgressList.toMutableList(),
            progress.nowTransportNode,
            progress.nextTransportNode
        )
        // Only the START node type forces btnMore visible; other nodes leave it as refreshMainUI
        // set it, for example hidden for status 3.
        if (progress.nowTransportNode?.transportNodeType == "START") {
            viewBinding.run {
                btnMore.isVisible = true
            }
        }
    }

    fun refreshMainUI(task: TruckTask) {
        refreshEmptyView(false)
        viewBinding.run {
            // cardView1 and btnStart are reset first, so a status other than 3, 4 or 5 leaves both
            // hidden, while llFlow and btnMore keep their earlier visibility.
            cardView1.isVisible = false
            btnStart.isVisible = false
            when (task.orderStatus) {
                3 -> {
                    btnStart.isVisible = true
                    btnMore.isVisible = false
                    llFlow.isVisible = false
                }
                4 -> {
                    llFlow.isVisible = true
                    btnMore.isVisible = true
                }
                5 -> {
                    llFlow.isVisible = true
                    cardView1.isVisible = true
                    btnMore.isVisible = true
                    btnStart.isVisible = false
                    // For status 5 the finish card shows updateTime as the finish time.
                    finishTimeView.text = TaskUtil.fmtTaskTimestamp(task.updateTime)
                }
            }
            refreshBasicDataFill(task)
        }
    }

    /**
     * 根据不同的任务进行回显填充 这些数据都是固定的
     */
    private fun refreshBasicDataFill(task: TruckTask) {
        with(viewBinding) {
            orderIdView.text = task.orderNum
            orderContainerView.text = task.containerModelName
            // The match ignores case, so "import" also counts; any other direction, including an
            // empty one, takes the export branch.
            val importTask = task.direction.equals("IMPORT", true)
            if (importTask) { // 进口
                orderPropView.text = "进口订单"
                orderStoreLabel.isVisible = false
                orderStoreView.isVisible = false
                fromLocationView.text = task.fromLocation.locationName
                fromTimeView.text = "可提时间 ${TaskUtil.fmtTaskTimestamp(task.loadingStartTime)}"

                // Missing address parts become empty strings, so a null address shows as a single
                // space.
                toLocationView.text =
                    "${task.orderUserAddress?.addressArea ?: ""} ${task.orderUserAddress?.address ?: ""}"
                toTimeView.text = "预计完成拆空 ${TaskUtil.fmtTaskTimestamp(task.unloadStartTime)}"
            } else {
                orderPropView.text = "出口订单"
                orderStoreLabel.isVisible = true
                orderStoreView.isVisible = true
                // A null booking number shows the fallback text.
                orderStoreView.text = task.brarimexBookingNumber ?: "无"
                fromLocationView.text =
                    "${task.orderUserAddress?.addressArea ?: ""} ${task.orderUserAddress?.address ?: ""}"
                fromTimeView.text = "装货时间 ${TaskUtil.fmtTaskTimestamp(task.pickStartTime)}"

                toLocationView.text = task.toLocation.locationName
                toTimeView.text = "截单截港时间 ${TaskUtil.fmtTaskTimestamp(task.portInterceptionStartTime)}"
            }
            GlideApp.with(fragment).load(task.user.userAvatar).into(avatarView)
            nameView.text = task.user.nickName
            goodsWeightView.text = "${task.goodsWeight}KG"
            companyView.text = task.user.companyName
            // Falls back to email when mobile is null.
            contactView.text = task.user.mobile ?: task.user.email
            orderTimeView.text = TaskUtil.fmtTaskTimestamp(task.createTime)
        }
    }

    fun toggleTaskMoreDetail() {
        with(viewBinding) {
            // Either flag collapses the panel, so it closes even if llMore was made visible
            // without isMoreShown being set.
            if (llMore.isVisible || isMoreShown) {
                btnMore.text = "更多详情"
                llMore.isVisible = false
                isMoreShown = false
            } else {
                btnMore.text = "收起详情"
                llMore.isVisible = true
                isMoreShown = true
            }
        }
    }


}
