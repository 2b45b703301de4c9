/*
 * Runs the container check screen: eight fixed photo slots are shown in a two-column grid, and
 * tapping a slot starts a capture for that slot. Capture results reach onActivityResult and are
 * passed to the shared view model, whose upload results come back through discernOssUiModel to
 * fill the tapped slot and, once eight photos are held, offer submission. Submission results
 * arrive through discernSubmitUiModel, which posts a sticky finish event and closes the host
 * activity. curPosition and curCheckItem carry the tapped slot from the click handler to
 * onActivityResult.
 */
package com.brarimex.cargo.truck.ui.check

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.ktx.itemClick
import com.brarimex.cargo.core.uix.SizeDrawable
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.event.CheckContainerFinished
import com.brarimex.cargo.truck.databinding.ActivityContainerCheckBinding
import com.brarimex.cargo.truck.ui.dialog.TaskFlowDialog
import org.greenrobot.eventbus.EventBus

/**
 * 验箱
 */
class ContainerRecognizingFragment :
    CargoViewBindingFragment<ContainerCheckViewModel, ActivityContainerCheckBinding>() {

    /**
     * Scoped to the host activity, so the activity and its other fragments share this same view
     * model instance.
     */
    override val viewModel: ContainerCheckViewModel by activityViewModels { ContainerCheckViewModelFactory() }

    private lateinit var adapter: ContainerCheckAdapter

    private var curPosition = 0
    /**
     * Set on each item click and read by onActivityResult; it stays null until the first click.
     */
    private var curCheckItem: AiCheckItem? = null

    override fun setupViewBinding(inflater: LayoutInflater,
                                  container: ViewGroup?): ActivityContainerCheckBinding {

        return ActivityContainerCheckBinding.inflate(inflater, container, false)
    }

    override fun setupUI() {
        adapter = ContainerCheckAdapter()

        viewBinding.recyclerView.adapter = adapter
        // Two columns, so the eight items in setupData fill four rows.
        viewBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2)

        // The drawable is transparent, so both decorations only add spacing between cells; the
        // pixel sizes come from getPx.
        val drawable =
            SizeDrawable(Color.TRANSPARENT, getPx(10f), getPx(12f))
        val hd =
            DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        hd.setDrawable(drawable)
        val vd =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        vd.setDrawable(drawable)
        viewBinding.recyclerView.addItemDecoration(vd)
        viewBinding.recyclerView.addItemDecoration(hd)
    }

    override fun setupData() {
        adapter.addData(
            listOf( // 后侧照
                AiCheckItem(
                    "key01",
                    "后侧照-左",
                    R.drawable.container_step_1,
                    R.drawable.icon_scan_key01),
                AiCheckItem(
                    "key02",
                    "后侧照-右",
                    R.drawable.container_step_2,
                    R.drawable.icon_scan_key02),

                // 前侧照
                AiCheckItem(
                    "key03",
                    "前侧照-左",
                    R.drawable.container_step_3,
                    R.drawable.icon_scan_key03),
                AiCheckItem(
                    "key04",
                    "前侧照-右",
                    R.drawable.container_step_4,
                    R.drawable.icon_scan_key04),

                // 箱门照
                AiCheckItem(
                    "key05",
                    "箱门照",
                    R.drawable.container_step_5,
                    R.drawable.icon_scan_key05),

                // 开门照
                AiCheckItem(
                    "key06",
                    "开门照",
                    R.drawable.container_step_6,
                    R.drawable.icon_scan_key06),

                // 箱内照
                AiCheckItem(
                    "key07",
                    "箱内照1",
                    R.drawable.container_step_8,
                    R.drawable.icon_scan_key08),
                AiCheckItem(
                    "key08",
                    "箱内照2",
                    R.drawable.container_step_7,
                    R.drawable.icon_scan_key07)
            )
        )
    }

    override fun setupEvent() {

        adapter.itemClick { adapter, _, position ->
            // 点击
            viewBinding.tipView.isVisible = true
            viewBinding.errorView.isGone = true

            // The cast throws if the adapter ever holds an item that is not an AiCheckItem.
            curCheckItem = adapter.getItem(position) as AiCheckItem
            curPosition = position

            curCheckItem?.let {
                // The 1001 passed here is the request code that onActivityResult treats as a
                // camera result.
                CameraX.start(this, it, position, 1001)
            }

        }

        adapter.setOnItemLongClickListener { adapter, view, position ->
            // 事件

            false
        }

        viewModel.discernOssUiModel.observe(this) {
            // Only acts when consume() returns a result; a failed upload or one without oss leaves
            // the slot unchanged.
            it.consume()?.let { result ->
                if (result.success && result.oss != null) {
                    // 更新图片
                    val item = adapter.getItem(result.position)
                    item.photoPath = result.uri

                    adapter.notifyItemChanged(result.position)

                    // Runs after every successful upload, so once eight photos are held, each
                    // retake shows the dialog again.
                    checkCapturedFinishDialog()
                }
            }
        }

        // 提交结果
        viewModel.discernSubmitUiModel.observe(this) {
            it.consume()?.let { result ->
                if (result.success && result.result != null) {
                    showToast("验箱完成，等待结果")

                    // 验箱完成 返回结果上报用
                    if (activity == null || activity?.isFinishing == true) return@observe

                    // Both the list and orderId become null when the host is another activity, and
                    // the event is still posted with those nulls.
                    val list = if (activity is ContainerRecognizingActivity) {
                        (activity as ContainerRecognizingActivity).progressList
                    } else {
                        null
                    }

                    val orderId = if (activity is ContainerRecognizingActivity) {
                        (activity as ContainerRecognizingActivity).orderId
                    } else {
                        null
                    }

                    // Posted as sticky, so a subscriber that registers after this activity
                    // finishes still receives the latest event.
                    EventBus.getDefault()
                        .postSticky(
                            CheckContainerFinished(
                                orderId,
                                list
                            )
                        )

                    activity?.finish()
                }
            }
        }

        viewBinding.btnOk.setOnClickListener {
            TruckApp.app.photoDefaults

            // With an empty adapter, any returns false and the code goes straight to submission.
            if (adapter.data.any { it.photoPath == null }) {
                // 直接警告
                viewBinding.errorView.isVisible = true
                viewBinding.tipView.isInvisible = true

                val animator = ObjectAnimator.ofFloat(viewBinding.errorView, "translationX", -10f, 10f)
                animator.duration = 200
                // Five repeats mean six runs of 200 ms each, about 1.2 s of shaking between -10
                // and 10 pixels.
                animator.repeatCount = 5
                animator.setAutoCancel(true)
                animator.interpolator = OvershootInterpolator()

                animator.start()
            } else {
                // 提交照片
                showLoading("等待验箱结果", true)
                viewModel.submitDiscernPhotos()
            }

        }

    }

    /**
     * Compares the view model's photo count against 8, the number of slots built in setupData.
     */
    private fun checkCapturedFinishDialog() {
        // 达到8张
        if (viewModel.discernPhotoMap.size >= 8) {
            // 询问问题框
            TaskFlowDialog().setTitle("拍照完成，确定提交")
                .setPositiveButton {
                    it.dismiss()

                    viewModel.submitDiscernPhotos()
                }
                .setNegativeButton {
                    it.dismiss()
                }.showNow(childFragmentManager, "finish_dialog")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1001 -> { // 相机
                if (resultCode == Activity.RESULT_OK && data != null) {
                    viewModel.handleDiscern(requireContext(), data)
                }
            }
            // Repackages the returned uri with the last clicked slot and key into the extras
            // passed to handleDiscern; the key falls back to key01 if no slot has been clicked
            // yet.
            1003 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val requestUri = data.data

                    val intent = Intent().apply {
                        putExtra("fileUri", requestUri)
                        putExtra("position", curPosition)
                        putExtra("key", curCheckItem?.key ?: "key01")
                    }

                    viewModel.handleDiscern(requireContext(), intent)
                }
            }
        }
    }

}
