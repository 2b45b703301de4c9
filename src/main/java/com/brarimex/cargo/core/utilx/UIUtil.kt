/*
 * Stateless helpers that read the screen size in pixels, convert dp to pixels and hide the soft
 * keyboard.
 */
package com.brarimex.cargo.core.utilx

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager

object UIUtil {

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * The scaled value is truncated, not rounded: 1.5 dp at density 1.5 gives 2.25, which becomes
     * 2.
     */
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    fun hideSoftKeyboard(activity: Activity) {
        // Uses the decor view when nothing has focus, so there is still a window token to hide the
        // keyboard from.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
