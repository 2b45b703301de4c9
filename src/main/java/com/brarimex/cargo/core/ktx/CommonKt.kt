/*
 * Kotlin extensions for clicks, dp-to-pixel conversion and BaseQuickAdapter listeners. Int.px uses
 * the system density, and the Context and Fragment versions use the context's density. Both
 * truncate with toInt, so 1.5 dp at density 1.0 gives 1 px, while View.getPx keeps the float.
 */
package com.brarimex.cargo.core.ktx

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The lambda is wrapped in one listener, so a second call replaces the first.
 */
fun View.click(action: (View) -> Unit) = setOnClickListener { action(it) }

/** dp to px with the system density. */
val Int.px: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics).toInt()

/**
 * Gives Java callers the name dpToPx for the same conversion as px.
 */
@JvmName("dpToPx")
fun Int.getPx(): Int = px

fun Context.getPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

fun Fragment.getPx(dp: Float): Int = requireContext().getPx(dp)

fun View.getPx(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

fun <T, VH : com.chad.library.adapter.base.viewholder.BaseViewHolder> BaseQuickAdapter<T, VH>.itemClick(
    action: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit
) = setOnItemClickListener { adapter, view, position -> action(adapter, view, position) }

/** Needs an adapter with the LoadMoreModule. */
fun BaseQuickAdapter<*, *>.setOnLoadMoreCallback(action: () -> Unit) =
    loadMoreModule.setOnLoadMoreListener { action() }
