/*
 * Small View helpers: run work once a view has its size, shake a view sideways, inflate a layout
 * into a ViewGroup and fake a visible click. Each extension stands alone, and the millisecond
 * constants give simulateClick its default pressed time.
 */
package com.brarimex.cargo.core.ktx

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.viewbinding.ViewBinding

/**
 * View 的一些拓展函数
 */

/**
 * 简单动画时长 Long 常量
 */
const val ANIMATION_FAST_MILLIS = 50L
const val ANIMATION_SLOW_MILLIS = 100L

/**
 * 视图的一个扩展方法扩展方法，保证在[action]中可以获取正确的宽高
 * 如果之前已经绘制过，可以立即执行
 */
inline fun View.measured(crossinline action: () -> Unit) {
    // isLaidOut exists only from API 19, so on older devices the action always waits for the next
    // layout pass, even if the view was laid out already.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.isLaidOut) {
        action()
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener removes itself before calling action, so action runs at most once
                // however many layout passes follow.
                this@measured.removeOnLayoutChangeListener(this)
                action()
            }
        })
    }
}

/**
 * View 的一个简单拓展，执行动画
 *
 *
 *
 * Simple Extension function to animate a view
 */
fun View.shake(): ObjectAnimator {
    val translationAnim = ObjectAnimator.ofFloat(this, "translationX", -20f, 0f, 20f)
    translationAnim.duration = 200
    translationAnim.interpolator = OvershootInterpolator()
    // Three repeats means four runs of 200 ms, about 800 ms in all, and RESTART jumps back to -20
    // at the start of each run.
    translationAnim.repeatCount = 3
    translationAnim.repeatMode = ValueAnimator.RESTART

    translationAnim.start()
    //You can even return the animator
    //to the caller so they can wait for it or whatever.
    return translationAnim
}

/**
 * 将[layoutId]布局加载到当前ViewGroup中, 并通过[action]创建对应的ViewBinding
 */
inline fun <T : ViewBinding> ViewGroup.binding(layoutId: Int, action: (View) -> T): T {
    // With a non-null root, View.inflate attaches the layout to this ViewGroup and returns the
    // root, so action receives this ViewGroup rather than the inflated child.
    val view: View = View.inflate(this.context, layoutId, this)
    return action(view)
}

/**
 * 模拟View的点击事件, 并在[delay]毫秒内保持按下状态
 */
fun View.simulateClick(delay: Long = ANIMATION_FAST_MILLIS) {
    // The click listener fires at once; the pressed look is then kept for delay ms and cleared by
    // a task posted to the view.
    performClick()
    isPressed = true
    invalidate()
    postDelayed({
        invalidate()
        isPressed = false
    }, delay)
}
