// Small replacement for Android-PickerView's com.bigkoo.pickerview.builder.OptionsPickerBuilder: the
// setters UiPicker calls; wheel-only settings (cyclic, visible count, text sizes, spacing) are kept
// but unused by the plain list dialog.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(val context: Context, val listener: OnOptionsSelectListener) {
    var outSideCancelable = true
    var cancelText = "取消"
    var submitText = "确定"
    var submitColor = Color.BLUE
    var cancelColor = Color.BLUE
    var bgColor = Color.WHITE

    /**
     * These five return the builder without storing their argument, so they change nothing, unlike
     * the library, which applies them to its wheels.
     */
    fun setCyclic(c1: Boolean, c2: Boolean, c3: Boolean) = this
    fun setItemVisibleCount(count: Int) = this
    fun setContentTextSize(size: Int) = this
    fun setTitleSize(size: Int) = this
    fun setLineSpacingMultiplier(multiplier: Float) = this
    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }
    fun setCancelText(text: String) = apply { cancelText = text }
    fun setSubmitText(text: String) = apply { submitText = text }
    fun setSubmitColor(color: Int) = apply { submitColor = color }
    fun setCancelColor(color: Int) = apply { cancelColor = color }
    fun setBgColor(color: Int) = apply { bgColor = color }
    fun <T> build() = OptionsPickerView<T>(this)
}
