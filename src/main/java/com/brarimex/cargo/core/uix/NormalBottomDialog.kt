/*
 * Builds a full-width action sheet anchored to the bottom of the screen from a list of strings,
 * with an optional title and OK button. newInstance puts the title and items into the fragment
 * arguments. setOkText and setOkShown write into those same arguments, and onCreateDialog reads
 * them when it builds the dialog, so these setters take effect only if called before the dialog is
 * created. The click callbacks are plain fields rather than arguments, so they are not restored if
 * the fragment is recreated.
 */
package com.brarimex.cargo.core.uix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.brarimex.cargo.core.R
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.utilx.UIUtil

class NormalBottomDialog : AppCompatDialogFragment() {

    companion object {

        private const val DIALOG_TITLE = "title"
        private const val DIALOG_OK_TEXT = "ok_text"
        private const val DIALOG_OK_SHOW = "ok_show"
        private const val DIALOG_ITEMS = "items"

        fun newInstance(title: String? = null, items: ArrayList<String>): NormalBottomDialog {
            val fragment = NormalBottomDialog()
            val args = Bundle()
            args.putStringArrayList(DIALOG_ITEMS, items)
            args.putString(DIALOG_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set through the fluent setters. While either stays null, the safe-call invoke makes a tap do
     * nothing.
     */
    private var okAction: ((DialogInterface) -> Unit)? = null
    private var itemAction: ((DialogInterface, Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val title = arguments?.getString(DIALOG_TITLE)
        val okText = arguments?.getString(DIALOG_OK_TEXT)
        val items = arguments?.getStringArrayList(DIALOG_ITEMS)
        // The OK button is shown when the flag was never set or there are no arguments.
        val isOkShow = arguments?.getBoolean(DIALOG_OK_SHOW, true) ?: true

        val mRootView = LayoutInflater
            .from(requireContext()).inflate(R.layout.dialog_normal_bottom, null, false)
        val mTitle: TextView = mRootView.findViewById(R.id.titleView)

        val mOk: TextView = mRootView.findViewById(R.id.btnOk)
        val mItems: LinearLayout = mRootView.findViewById(R.id.ll)
        val dialog = AppCompatDialog(context, R.style.Theme_AppCompat_Bottom_Dialog)
        dialog.setContentView(mRootView)

        dialog.window?.setBackgroundDrawableResource(R.color.colorTransparent)

        // Each row reports its zero-based position, so tapping the second string passes 1. The
        // dialog itself is passed so the callback can dismiss it.
        items?.forEachIndexed { index, value ->
            val mItemView =
                LayoutInflater.from(requireContext()).inflate(R.layout.item_normal_bottom_dialog, null)
                        as TextView
            mItemView.text = value
            mItemView.click { itemAction?.invoke(dialog, index) }
            mItems.addView(mItemView, index)
        }

        mTitle.text = title
        // Only a null title hides the header. An empty string keeps it visible but blank.
        mTitle.visibility = if (title == null) View.GONE else View.VISIBLE
        mOk.visibility = if (isOkShow) View.VISIBLE else View.GONE
        if (okText != null) mOk.text = okText
        mOk.setOnClickListener { okAction?.invoke(dialog) }

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(true)

        // full screen width, anchored to the bottom
        dialog.window?.let {
            dialog.window?.attributes?.width = UIUtil.getScreenWidth(it.context)
            dialog.window?.attributes?.gravity = Gravity.BOTTOM
            // Assigning the attributes back pushes the edited width and gravity to the window.
            // Editing the returned object alone would not update the window.
            dialog.window?.attributes = dialog.window?.attributes
        }
        return dialog
    }

    /**
     * Does nothing when arguments is null, meaning the fragment was not built through newInstance.
     */
    fun setOkText(text: String?): NormalBottomDialog {
        arguments?.putString(DIALOG_OK_TEXT, text)
        return this
    }

    fun setOkShown(shown: Boolean = true): NormalBottomDialog {
        arguments?.putBoolean(DIALOG_OK_SHOW, shown)
        return this
    }

    fun setOnPositiveClick(action: (DialogInterface) -> Unit): NormalBottomDialog {
        okAction = action
        return this
    }

    fun setOnItemWhichClick(action: (DialogInterface, Int) -> Unit): NormalBottomDialog {
        itemAction = action
        return this
    }
}
