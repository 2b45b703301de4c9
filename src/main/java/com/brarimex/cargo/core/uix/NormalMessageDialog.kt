/*
 * Dialog fragment built on AlertDialog. newInstance stores the title and message in the arguments,
 * and the setters add the OK text and the cancel-button flag there too. The click callbacks are
 * kept in fields, and onCreateDialog reads everything back when the dialog is built. Setters that
 * write arguments only take effect on an instance from newInstance, since on a bare instance
 * arguments is null and the value is dropped. They also have to be called before the dialog is
 * created.
 */
package com.brarimex.cargo.core.uix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * A title, an optional message, an OK button and a cancel button that can be hidden. Not
 * cancelable by back or outside touch: one of the buttons closes it.
 */
class NormalMessageDialog : AppCompatDialogFragment() {

    companion object {
        private const val DIALOG_TITLE = "title"
        private const val DIALOG_MESSAGE = "message"
        private const val DIALOG_OK_TEXT = "ok_text"
        private const val DIALOG_CANCEL_SHOW = "cancel_show"

        fun newInstance(title: String?, message: String?): NormalMessageDialog {
            val fragment = NormalMessageDialog()
            fragment.arguments = Bundle().apply {
                putString(DIALOG_TITLE, title)
                putString(DIALOG_MESSAGE, message)
            }
            return fragment
        }
    }

    /** Like NormalBottomDialog, callbacks live in fields and are lost if the framework recreates it. */
    private var okAction: ((DialogInterface) -> Unit)? = null
    private var cancelAction: ((DialogInterface) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments
        isCancelable = false
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args?.getString(DIALOG_TITLE))
            .setMessage(args?.getString(DIALOG_MESSAGE))
            .setPositiveButton(args?.getString(DIALOG_OK_TEXT) ?: "确定") { d, _ -> okAction?.invoke(d) }
        // The cancel button is shown unless the flag was set to false; missing arguments or a
        // missing key both count as shown.
        if (args?.getBoolean(DIALOG_CANCEL_SHOW, true) != false) {
            builder.setNegativeButton("取消") { d, _ -> cancelAction?.invoke(d) }
        }
        return builder.create()
    }

    /**
     * A null text makes onCreateDialog fall back to the default OK label.
     */
    fun setOkText(text: String?): NormalMessageDialog {
        arguments?.putString(DIALOG_OK_TEXT, text)
        return this
    }

    fun setCancelShown(shown: Boolean = true): NormalMessageDialog {
        arguments?.putBoolean(DIALOG_CANCEL_SHOW, shown)
        return this
    }

    fun setOnPositiveClick(action: (DialogInterface) -> Unit): NormalMessageDialog {
        okAction = action
        return this
    }

    fun setOnNegativeClick(action: (DialogInterface) -> Unit): NormalMessageDialog {
        cancelAction = action
        return this
    }
}
