/*
 * Runs the truck app's settings screen. setupUI reads the "app_config" preferences and a remote
 * config value to fill in the version label, the update marker and the camera switch. setupEvent
 * wires the buttons to navigation, a permission dialog, a sign-out dialog, a web page and the app
 * market. The switch listener writes to sp, which only setupUI assigns, so setupUI must run before
 * the switch can be toggled. The camera choice is kept in two places, CameraX.isCameraX and the
 * "isCameraX" preference, both as the inverse of the switch.
 */
package com.brarimex.cargo.truck.ui.settings

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.helpx.stat.AppRecordHelper
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.permission.PermissionsPageManager
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.core.utilx.NetUtil
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.databinding.FragmentSettingsBinding
import com.brarimex.cargo.truck.ui.check.CameraX
import com.brarimex.cargo.truck.ui.dialog.TaskFlowDialog

class SettingsFragment : CargoViewBindingFragment<DefaultViewModel, FragmentSettingsBinding>() {
    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }

    /**
     * Assigned in setupUI; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences
    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSettingsBinding {
        // attachToParent is false because the fragment returns the root view and the container
        // attaches it itself.
        return FragmentSettingsBinding.inflate(inflater, container, false)
    }

    override fun setupUI() {
        sp = TruckApp.app.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // A fixed label that matches the local version the comparison below checks against.
        viewBinding.tvVersion.text = "V1.0.9"
        // getConfigValue may return null, and the elvis operator then uses the local version, so
        // the marker stays hidden.
        val remoteVersion = AppRecordHelper.helper.getConfigValue(
            "remote_app_version",
            "1.0.9"
        ) ?: "1.0.9"
        // The update marker shows only when the remote version is newer than 1.0.9. Each part is
        // padded to 5 digits before the comparison, so 1.0.10 sorts after 1.0.9. A missing config
        // value falls back to "1.0.9", which hides it.
        val padded = { version: String -> version.split(".").joinToString(".") { it.padStart(5, '0') } }
        // Example: remote "1.1.0" pads to "00001.00001.00000" and local to "00001.00000.00009".
        // The strings first differ at the second part, where '1' > '0', so the marker is shown.
        viewBinding.ivVersion.visibility =
            if (padded(remoteVersion) > padded("1.0.9")) View.VISIBLE else View.GONE

        // The switch is on when the legacy camera is used instead of CameraX
        viewBinding.swCamera.isChecked = !sp.getBoolean("isCameraX", true)
    }

    /**
     * Each button handler is registered here; nothing runs until the user taps.
     */
    override fun setupEvent() {
        viewBinding.btnFeedback.click {
            findNavController().navigate(R.id.action_settingsFragment_to_feedbackFragment)
        }
        viewBinding.btnPermission.click {
            showPermissionDetailDialog()
        }
        viewBinding.btnExit.click {
            showExitDialog()
        }
        viewBinding.btnProtocol.click {
            MCUIWebViewActivity.start(
                requireActivity(),
                "http://files.example/h5/userAgreement.html",
                "用户协议与隐私政策"
            )

        }

        // Opens the market listing for this app's own package name.
        viewBinding.btnVersion.click {
            NetUtil.toMarket(requireContext(), requireContext().packageName)

        }


        // Long-pressing the feedback button shows or hides the camera option
        viewBinding.btnFeedback.setOnLongClickListener {
            viewBinding.flCamera.visibility =
                if (viewBinding.flCamera.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            true
        }

        // Checked means the legacy camera, so both stores get !isChecked. If setupUI has already
        // set the initial state, that assignment does not reach this listener.
        viewBinding.swCamera.setOnCheckedChangeListener { _, isChecked ->
            CameraX.isCameraX = !isChecked
            // The core-ktx edit helper commits with apply by default, so the write finishes in the
            // background.
            sp.edit {
                putBoolean("isCameraX", !isChecked)
            }
        }
    }

    override fun setupData() {

    }


    /**
     * The positive button dismisses the dialog before starting the permission settings intent that
     * PermissionsPageManager builds for this activity.
     */
    private fun showPermissionDetailDialog() {
        NormalMessageDialog.newInstance("即将跳转", null)
            .setOnPositiveClick {
                it.dismiss()
                startActivity(PermissionsPageManager.getIntent(requireActivity()))
            }
            .setOnNegativeClick {
                it.dismiss()
            }
            .setOkText("立即跳转")
            .show(childFragmentManager, "permission")

    }

    /**
     * On confirm, the sign-off is recorded through AppRecordHelper before TruckApp.app.logout()
     * runs, so it is recorded before the session is ended.
     */
    private fun showExitDialog() {
        TaskFlowDialog()
            .setTitle("退出账号")
            .setPositiveButton("是的") {
                it.dismiss()
                AppRecordHelper.helper.onAccountSignOff()
                TruckApp.app.logout()
            }
            .setNegativeButton {
                it.dismiss()
            }
            .show(childFragmentManager, "exit")

    }
}
