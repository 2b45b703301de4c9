/*
 * Shows a modal loading indicator with an optional message. onCreate inflates the binding, applies
 * the message, sizes the window to wrap its content over a rounded background, and applies the
 * cancel flags. changeText can update or hide the message afterwards.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.brarimex.cargo.core.R
import com.brarimex.cargo.core.databinding.DialogCommonLoadingBinding

class LoadingDialog(
    context: Context,
    private val message: String,
    private val cancelable: Boolean = true,
    private val cancelOutSide: Boolean = false
) : AppCompatDialog(context) {

    private lateinit var viewBinding: DialogCommonLoadingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = DialogCommonLoadingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        changeText(message)

        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            window?.attributes = this
        }
        window?.setBackgroundDrawableResource(R.drawable.shape_common_loading_dialog)

        setCanceledOnTouchOutside(cancelOutSide)
        setCancelable(cancelable)
    }

    /**
     * A null or empty message hides the label. Before onCreate the binding is not yet initialized,
     * so the access throws and the catch turns the call into a no-op.
     */
    fun changeText(message: String?) {
        try {
            viewBinding.text.text = message
            viewBinding.text.visibility = if (TextUtils.isEmpty(message)) View.GONE else View.VISIBLE
        } catch (_: Exception) {
        }
    }

}
