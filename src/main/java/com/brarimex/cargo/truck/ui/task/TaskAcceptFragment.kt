/*
 * Shows the task-accepted layout in a dialog. Its OK button passes the click to an optional
 * listener and then closes the dialog. The listener is attached through the chainable
 * `setOnClickListener` before the dialog is shown.
 */
package com.brarimex.cargo.truck.ui.task

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment

import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.truck.R

class TaskAcceptFragment : AppCompatDialogFragment() {

    /**
     * Stored only as a field on this instance, so a fragment recreated by the system starts with
     * no listener.
     */
    private var listener: View.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view: View = LayoutInflater.from(context).inflate(R.layout.fragment_task_accepted, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(view).create()
        dialog.setCancelable(true)
        // The back key can cancel the dialog, but touching outside it cannot.
        dialog.setCanceledOnTouchOutside(false)

        view.findViewById<View>(R.id.btnOk).click {
            listener?.onClick(it)
            dismiss()
        }



        dialog.window?.apply {
            // Makes the window background transparent, so only the inflated layout's own drawing
            // is visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }


    fun setOnClickListener(listener: View.OnClickListener):TaskAcceptFragment{
        this.listener=listener
        return this
    }
}
