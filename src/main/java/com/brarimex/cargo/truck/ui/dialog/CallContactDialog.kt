/*
 * A dialog fragment shows a contact's avatar, name and phone number and, on confirmation, hands
 * that number to the system dialer. Callers chain the setters to fill the arguments bundle before
 * showing it, and onCreateDialog reads that bundle to populate the inflated view.
 */
package com.brarimex.cargo.truck.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.netx.GlideApp
import com.brarimex.cargo.truck.databinding.DialogContactCallBinding

class CallContactDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val viewBinding = DialogContactCallBinding.inflate(LayoutInflater.from(context))

        val dialog = AlertDialog.Builder(requireContext()).setView(viewBinding.root).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        viewBinding.btnCancel.click { dismiss() }
        // Dismisses first, then checks the number shown in the view: "1234" opens the dialer,
        // while a missing mobile leaves the text empty and, like "123", only shows a toast.
        viewBinding.btnOk.click {
            dismiss()
            if (viewBinding.phoneView.text.length > 3) {
                val uri: Uri = Uri.parse("tel:${viewBinding.phoneView.text}")
                // ACTION_DIAL fills in the number in the dialer without placing the call, and the
                // new-task flag starts the dialer as its own task.
                val intent = Intent(Intent.ACTION_DIAL, uri).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(intent)
            } else {
                Toast.makeText(requireContext(), "无效的电话号码", Toast.LENGTH_SHORT).show()
            }
        }

        // Falls back to the drawable resource when no avatar URL was given
        val avatar: Any = requireArguments().getString("avatar") ?: requireArguments().getInt("avatarRes")
        val name = requireArguments().getString("nickName")
        val phone = requireArguments().getString("mobile")

        viewBinding.nameView.text = name
        viewBinding.phoneView.text = phone
        GlideApp.with(this).load(avatar).into(viewBinding.avatarView)

        // Back closes the dialog, but a touch outside it does not.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * Each setter creates the arguments bundle on first use and returns this for chaining. A null
     * avatar here leaves the resource ID from the other overload in use.
     */
    fun setAvatar(avatar: String?): CallContactDialog {
        if (arguments == null) arguments = Bundle()
        requireArguments().putString("avatar", avatar)
        return this
    }

    fun setAvatar(@DrawableRes avatarRes: Int): CallContactDialog {
        if (arguments == null) arguments = Bundle()
        requireArguments().putInt("avatarRes", avatarRes)
        return this
    }

    fun setName(nickName: String): CallContactDialog {
        if (arguments == null) arguments = Bundle()
        requireArguments().putString("nickName", nickName)
        return this
    }

    fun setMobile(mobile: String): CallContactDialog {
        if (arguments == null) arguments = Bundle()
        requireArguments().putString("mobile", mobile)
        return this
    }
}
