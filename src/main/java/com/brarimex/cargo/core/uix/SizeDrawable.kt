package com.brarimex.cargo.core.uix

import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt

/**
 * A colour with an intrinsic size, e.g. blank gaps for DividerItemDecoration.
 */
class SizeDrawable(@ColorInt color: Int, private val width: Int, private val height: Int) : ColorDrawable(color) {
    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height
}
