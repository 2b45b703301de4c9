package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat

/**
 * A button with a UIRoundButtonDrawable background (see its attributes).
 */
open class UIRoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    init {
        UIRoundButtonDrawable.fromAttributeSet(context, attrs, defStyleAttr)?.let { setRoundBackground(this, it) }
    }

    /** Builds the round background when the attributes gave none. */
    fun setRoundButtonBackgroundColor(@ColorRes color: Int) {
        val drawable = background as? UIRoundButtonDrawable ?: UIRoundButtonDrawable().also { setRoundBackground(this, it) }
        drawable.setBgData(ContextCompat.getColorStateList(context, color))
    }
}

/** Sets [drawable] as background keeping the view's padding. */
internal fun setRoundBackground(view: View, drawable: UIRoundButtonDrawable) {
    val l = view.paddingLeft
    val t = view.paddingTop
    val r = view.paddingRight
    val b = view.paddingBottom
    view.background = drawable
    view.setPadding(l, t, r, b)
}
