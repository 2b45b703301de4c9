/*
 * Open AppCompatTextView subclass adding nothing; its JvmOverloads constructors default to the
 * theme's textViewStyle.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class UITextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr)
