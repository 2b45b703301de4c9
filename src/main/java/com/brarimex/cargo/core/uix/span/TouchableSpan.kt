package com.brarimex.cargo.core.uix.span

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * A clickable text part drawn in [normalColor] ([pressedColor] while pressed), without underline.
 * Needs LinkMovementMethod on its TextView.
 */
abstract class TouchableSpan(@ColorInt private val normalColor: Int, @ColorInt private val pressedColor: Int) :
    ClickableSpan() {

    var isPressed = false

    abstract fun onSpanClick(widget: View)

    override fun onClick(widget: View) = onSpanClick(widget)

    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (isPressed) pressedColor else normalColor
        ds.isUnderlineText = false
    }
}
