// Small replacement for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView: show() opens
// a dialog listing the options by toString(); confirming calls onOptionsSelect(index, 0, 0, view);
// cancel or (when allowed) a touch outside dismisses.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import com.bigkoo.pickerview.builder.OptionsPickerBuilder

/**
 * Shows the items in a single-choice dialog, not the library's wheel picker, and confirming
 * reports the checked index with 0 for the second and third levels.
 */
class OptionsPickerView<T>(private val options: OptionsPickerBuilder) {
    private var items: List<T> = emptyList()
    var dialog: AlertDialog? = null
        private set

    fun setPicker(list: List<T>) {
        items = list
    }

    fun show() {
        var index = 0
        dialog = AlertDialog.Builder(options.context)
            .setSingleChoiceItems(items.map { it.toString() }.toTypedArray(), 0) { _, which -> index = which }
            .setPositiveButton(options.submitText) { d, _ ->
                options.listener.onOptionsSelect(index, 0, 0, (d as AlertDialog).listView)
            }
            .setNegativeButton(options.cancelText, null)
            .create().apply {
                setCanceledOnTouchOutside(options.outSideCancelable)
                show()
                window?.setBackgroundDrawable(ColorDrawable(options.bgColor))
                getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(options.submitColor)
                getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(options.cancelColor)
            }
    }
}
