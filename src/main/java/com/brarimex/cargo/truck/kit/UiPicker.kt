/*
 * Shows a one-column option picker over a list of PickOpt and hands the chosen item to a callback.
 * Each call builds and shows a new dialog that is styled with the app's main colour.
 */
package com.brarimex.cargo.truck.kit

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.brarimex.cargo.truck.R

object UiPicker {

    fun showContainerModelPicker(context: Context, list: List<PickOpt>, action: (PickOpt) -> Unit) {
        val build: OptionsPickerView<PickOpt> = OptionsPickerBuilder(
            context, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // Only the first column index is used, and it indexes the same list given to
                    // setPicker, so the callback receives the row that was shown.
                    action.invoke(list[options1])
                }
            })
            .setCyclic(false, false, false)
            .setItemVisibleCount(5)
            .setOutSideCancelable(true)
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(20)
            .setTitleSize(26)
            .setLineSpacingMultiplier(2.5f)
            .setOutSideCancelable(true)
            .setSubmitColor(ContextCompat.getColor(context, R.color.colorMain))
            .setCancelColor(ContextCompat.getColor(context, R.color.colorMain))
            .setBgColor(Color.WHITE)
            .build<PickOpt>()
        // Row labels come from PickOpt.toString, which is the name.
        build.setPicker(list)
        build.show()
    }

}
