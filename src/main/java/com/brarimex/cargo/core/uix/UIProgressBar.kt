/*
 * A ProgressBar subclass that adds only JvmOverloads constructors, for XML inflation or creation
 * in code.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class UIProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr)
