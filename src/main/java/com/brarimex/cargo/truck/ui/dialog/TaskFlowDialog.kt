/*
 * A bottom sheet dialog fragment shows a title and up to two buttons, whose labels and click
 * actions are set through chained setters before it is shown. The title and labels go into the
 * arguments bundle, while the actions are held in fields. onCreateDialog reads the bundle, hides
 * each button whose label is null and wires each visible button to its stored action.
 */
package com.brarimex.cargo.truck.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isVisible
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.utilx.UIUtil
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.DialogTaskFlowBinding

class TaskFlowDialog : AppCompatDialogFragment() {

    private lateinit var viewBinding: DialogTaskFlowBinding

    /**
     * These are held in fields rather than arguments, so in a fragment the system recreates they
     * are null and the buttons do nothing, which the ?.invoke calls allow for.
     */
    private var okAction: ((dialog: Dialog) -> Unit)? = null
    private var cancelAction: ((dialog: Dialog) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        viewBinding = DialogTaskFlowBinding.inflate(LayoutInflater.from(context), null, false)

        val dialog = AppCompatDialog(context, R.style.Theme_AppCompat_Bottom_Dialog)
        dialog.setContentView(viewBinding.root)

        val title = arguments?.getString("title")
        viewBinding.titleView.text = title

        val okTitle = arguments?.getString("ok_title")
        if (okTitle == null) {
            viewBinding.btnOk.isVisible = false
        } else {
            viewBinding.btnOk.isVisible = true
            viewBinding.btnOk.text = okTitle
            // Nothing here dismisses the dialog after the action runs, so the action receives the
            // dialog to close it itself.
            viewBinding.btnOk.click { okAction?.invoke(dialog) }
        }

        val cancelTitle = arguments?.getString("cancel_title")
        if (cancelTitle == null) {
            viewBinding.btnCancel.isVisible = false
        } else {
            viewBinding.btnCancel.isVisible = true
            viewBinding.btnCancel.text = cancelTitle
            viewBinding.btnCancel.click { cancelAction?.invoke(dialog) }
        }

        // Neither back nor an outside touch closes the sheet. With no button titles set, only code
        // can dismiss it. Set on the fragment, which applies it to the dialog once created.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)

        // Full-width sheet anchored to the bottom of the screen
        dialog.window?.apply {
            attributes.width = UIUtil.getScreenWidth(context)
            attributes.gravity = Gravity.BOTTOM
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Writing the attributes back through the setter is what makes the window apply the
            // width and gravity changes made above.
            attributes = attributes
        }
        return dialog
    }

    fun setTitle(title: String): TaskFlowDialog {
        setArguments(arguments ?: Bundle())
        arguments?.putString("title", title)
        return this
    }

    /**
     * Passing null as the title stores a null label, so the button stays hidden even though the
     * action is kept.
     */
    fun setPositiveButton(title: String? = "是的", action: (dialog: Dialog) -> Unit): TaskFlowDialog {
        setArguments(arguments ?: Bundle())
        arguments?.putString("ok_title", title)
        okAction = action
        return this
    }

    fun setNegativeButton(title: String? = "取消", action: (dialog: Dialog) -> Unit): TaskFlowDialog {
        setArguments(arguments ?: Bundle())
        arguments?.putString("cancel_title", title)
        cancelAction = action
        return this
    }

}
