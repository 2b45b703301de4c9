/*
 * Open AppCompatEditText subclass with no behaviour of its own; its JvmOverloads constructors
 * default to the theme's editTextStyle.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

open class UIEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr)
