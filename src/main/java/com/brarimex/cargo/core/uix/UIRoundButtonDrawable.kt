/*
 * GradientDrawable set up from styled attributes. fromAttributeSet reads the fill, border and
 * corner settings, and the widgets set the result as their background. Unless this is turned off,
 * onBoundsChange works out the corner radius again for every new size, so the shape stays fully
 * rounded as the view is resized.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.brarimex.cargo.core.R

/**
 * Round-cornered background of the UIRound* widgets, built from the UIRoundButton attributes:
 * ui_backgroundColor, ui_borderColor, ui_borderWidth, ui_radius and ui_isRadiusAdjustBounds
 * (without ui_radius the corners are half the height).
 */
class UIRoundButtonDrawable : GradientDrawable() {

    /**
     * True by default, so a drawable made in code, as in setRoundButtonBackgroundColor, gets fully
     * rounded corners.
     */
    private var radiusAdjustBounds = true

    companion object {
        /** Null when none of the attributes is set, so the view keeps its own background. */
        fun fromAttributeSet(context: Context, attrs: AttributeSet?, defStyleAttr: Int): UIRoundButtonDrawable? {
            val array = context.obtainStyledAttributes(attrs, R.styleable.UIRoundButton, defStyleAttr, 0)
            try {
                if (array.indexCount == 0) return null
                return UIRoundButtonDrawable().apply {
                    setBgData(array.getColorStateList(R.styleable.UIRoundButton_ui_backgroundColor))
                    setStrokeData(
                        array.getDimensionPixelSize(R.styleable.UIRoundButton_ui_borderWidth, 0),
                        array.getColorStateList(R.styleable.UIRoundButton_ui_borderColor)
                    )
                    if (array.hasValue(R.styleable.UIRoundButton_ui_radius)) {
                        cornerRadius = array.getDimensionPixelSize(R.styleable.UIRoundButton_ui_radius, 0).toFloat()
                    }
                    radiusAdjustBounds = array.getBoolean(
                        R.styleable.UIRoundButton_ui_isRadiusAdjustBounds,
                        !array.hasValue(R.styleable.UIRoundButton_ui_radius)
                    )
                }
            } finally {
                // Recycled in finally, so the TypedArray is released on the early null return too.
                array.recycle()
            }
        }
    }

    fun setBgData(colors: ColorStateList?) {
        // A null list falls back to colour 0, which is fully transparent.
        color = colors ?: ColorStateList.valueOf(0)
    }

    fun setStrokeData(width: Int, colors: ColorStateList?) {
        setStroke(width, colors ?: ColorStateList.valueOf(0))
    }

    /**
     * Always stateful, so colour state lists switch with pressed or disabled states.
     */
    override fun isStateful(): Boolean = true

    override fun onBoundsChange(r: Rect) {
        super.onBoundsChange(r)
        // Half the shorter side: a 200 by 60 px view gets a 30 px radius, so its short ends are
        // fully round.
        if (radiusAdjustBounds) cornerRadius = minOf(r.width(), r.height()) / 2f
    }
}
