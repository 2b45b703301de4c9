/*
 * Edit text that, in its constructor, replaces its background with a UIRoundButtonDrawable when
 * any UIRoundButton attribute is set, then restores its padding.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet

/**
 * A UIEditText with a UIRoundButtonDrawable background.
 */
open class UIRoundEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : UIEditText(context, attrs, defStyleAttr) {

    init {
        UIRoundButtonDrawable.fromAttributeSet(context, attrs, defStyleAttr)?.let { setRoundBackground(this, it) }
    }
}
