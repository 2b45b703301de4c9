package com.brarimex.cargo.truck.ui.maps.customer

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 下一个路口的转向: shows the action of the navigation icon type (2 left, 3 right, 9 straight on,
 * 15 destination) as an arrow.
 */
class NextTurnTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var type = 0; private set

    fun setIconType(iconType: Int) {
        type = iconType
        text = when (iconType) {
            2 -> "←"
            3 -> "→"
            15 -> "终"
            else -> "↑"
        }
    }
}
