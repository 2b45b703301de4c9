package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Shared construction and measuring steps of the UI* views; it keeps [view]'s own behaviour:
 * no attributes of its own are read and measuring is passed on unchanged.
 */
class UICommonHelper(private val view: View) {

    fun constructorProcess(context: Context, attrs: AttributeSet?) {
    }

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int, superMeasure: (Int, Int) -> Unit) {
        superMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
