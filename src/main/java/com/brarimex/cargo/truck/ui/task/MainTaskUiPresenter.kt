/*
 * Drives the home screen's transport status card by setting the text and colors of the flow button
 * (`btnFlow`) and the visibility of `callPhoneView`. It can be driven from two inputs: a transport
 * progress list or the current truck task. Both update methods write to the same button, so the
 * most recent call decides what it shows. The task method also asks the host activity to show the
 * route plan view for some statuses.
 */
package com.brarimex.cargo.truck.ui.task

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.brarimex.cargo.core.data.TransportProgressList
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.uix.UIRoundButton
import com.brarimex.cargo.core.uix.UIRoundTextView
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.ActivityMainBinding
import com.brarimex.cargo.truck.ui.MainActivity

/**
 * 首页运输状态卡片,更新Presenter
 */
class MainTaskUiPresenter(
    private val fragment: MainActivity,
    private val viewBinding: ActivityMainBinding,
) {

    /**
     * Labels the button with the name of the next transport node, or 任务已完成 when there is no next
     * node, and always uses the filled style: white text on the main color.
     */
    fun tryUpdateTransportProgressList(progress: TransportProgressList) {
        viewBinding.btnFlow.apply {
            text = progress.nextTransportNode?.nodeName ?: "任务已完成"

            setTextColor(getColor(R.color.colorWhite))
            setRoundButtonBackgroundColor(R.color.colorMain)
        }
    }

    fun tryUpdateTruckTask(
        task: TruckTask?,
    ) {
        // Hidden first so that only statuses 4 and 5 end up showing it. Any other non-null status,
        // for example 2, falls through the `when` and leaves the button's text and colors as they
        // were.
        viewBinding.callPhoneView.isVisible = false
        when {
            task == null -> {
                // No task gives the outlined style: main-color text on white.
                viewBinding.btnFlow.apply {
                    text = "暂无任务"
                    setTextColor(getColor(R.color.colorMain))
                    setRoundButtonBackgroundColor(R.color.colorWhite)
                }
                fragment.showRoutePlaneView()
            }

            task.orderStatus == 3 -> {
                viewBinding.btnFlow.apply {
                    text = "查看任务"
                    setTextColor(getColor(R.color.colorWhite))
                    setRoundButtonBackgroundColor(R.color.colorMain)
                }
                fragment.showRoutePlaneView()
            }

            // This is the only task branch that does not call `showRoutePlaneView`.
            task.orderStatus == 4 -> {
                viewBinding.callPhoneView.isVisible = true
                viewBinding.btnFlow.apply {
                    text = "任务信息同步"
                    setTextColor(getColor(R.color.colorWhite))
                    setRoundButtonBackgroundColor(R.color.colorMain)
                }
            }
            task.orderStatus == 5 -> {
                viewBinding.callPhoneView.isVisible = true
                viewBinding.btnFlow.apply {
                    text = "任务已完成"
                    setTextColor(getColor(R.color.colorMain))
                    setRoundButtonBackgroundColor(R.color.colorWhite)
                }
                fragment.showRoutePlaneView()
            }
        }
    }


    /**
     * Turns a color resource id into a color int using the host's context. `setTextColor` needs
     * this resolved value, while `setRoundButtonBackgroundColor` is handed the raw resource id.
     */
    private fun getColor(@ColorRes res: Int): Int {
        return ContextCompat.getColor(fragment.requireContext(), res)
    }


}
