/*
 * Lays out children like a LinearLayoutCompat while drawing a rounded background built from its
 * XML attributes. A shared helper processes the constructor attributes and takes part in
 * measurement.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

/**
 * A LinearLayoutCompat with round corner background.
 * see UIRoundButtonDrawable.
 */
class UILinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val mUICommonHelper: UICommonHelper by lazy {
        UICommonHelper(this)
    }

    init {
        mUICommonHelper.constructorProcess(context, attrs)

        val drawable = UIRoundButtonDrawable.fromAttributeSet(context, attrs, defStyleAttr)
        // Setting a drawable background can replace the view's padding. The current padding is
        // therefore captured first and restored afterwards.
        setBackgroundKeepingPadding(this, drawable)
    }

    /**
     * Works only while the background is still a UIRoundButtonDrawable. Otherwise the safe cast
     * yields null and nothing happens.
     */
    fun setRoundButtonBackgroundColor(@ColorRes color: Int) {
        (background as? UIRoundButtonDrawable)?.setBgData(ContextCompat.getColorStateList(context, color))
    }

    private fun setBackgroundKeepingPadding(view: View, drawable: Drawable?) {
        // With no drawable from the attributes, the existing background and padding stay
        // untouched.
        if (null == drawable) {
            return
        }

        val padding = intArrayOf(
            view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom
        )

        background = drawable
        view.setPadding(padding[0], padding[1], padding[2], padding[3])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Hands the helper a lambda that calls super.onMeasure with whatever specs the helper
        // passes to it.
        mUICommonHelper.onMeasure(widthMeasureSpec, heightMeasureSpec) { a, b ->
            super.onMeasure(a, b)
        }
    }

    /**
     * Returning false lets the view draw alpha changes without an offscreen layer.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }

}
