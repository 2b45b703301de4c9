/*
 * Text view that swaps in a UIRoundButtonDrawable background only when some UIRoundButton
 * attribute is set, keeping the padding it had before.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet

/**
 * A UITextView with a UIRoundButtonDrawable background.
 */
open class UIRoundTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : UITextView(context, attrs, defStyleAttr) {

    init {
        UIRoundButtonDrawable.fromAttributeSet(context, attrs, defStyleAttr)?.let { setRoundBackground(this, it) }
    }
}
