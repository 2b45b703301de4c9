/*
 * Permission gate screen. start opens it only when checked permissions are missing, setupUI lists
 * five rows whose switches are fixed on, and OK sends one combined runtime request. The outcome
 * picks the handler: a rationale dialog that proceeds or cancels, a denial dialog leading to
 * system settings, a toast plus the same settings prompt when the system stops asking, or
 * finishing once everything is granted. Back presses are swallowed, so requestAll is the screen's
 * only finish call.
 */
package com.brarimex.cargo.truck.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.permission.PermissionsPageManager
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.ActivityPermissionBinding
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.ktx.constructPermissionsRequest

class PermissionActivity : CargoViewBindingActivity<DefaultViewModel, ActivityPermissionBinding>() {

  companion object {
    fun start(context: Context) {
      // hasSelfPermissions is true only when every listed permission is granted, so one missing
      // permission, say camera, opens the screen. CALL_PHONE is requested later but is not checked
      // here.
      if (!PermissionUtils.hasSelfPermissions(
              context,
              Manifest.permission.READ_PHONE_STATE,
              Manifest.permission.ACCESS_FINE_LOCATION,
              Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.CAMERA
          )
      ) {
        context.startActivity(
            Intent(
                context,
                PermissionActivity::class.java
            )
        )
      }
    }
  }

  private lateinit var adapter: PermissionItemAdapter

  // The library holds the never-ask callback only weakly, so the screen keeps it.
  private val neverAskAgain = this::onRequestNeverAskAgain

  override val viewModel: DefaultViewModel by viewModels(factoryProducer = { DefaultViewModelFactory() })

  override fun setupViewBinding(): ActivityPermissionBinding =
      ActivityPermissionBinding.inflate(layoutInflater)

  override fun setupUI() {
    viewBinding.titleBarView.setBtnShown(false, false, false)
    adapter = PermissionItemAdapter()
    viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
    viewBinding.recyclerView.adapter = adapter
    adapter.setNewData(
        mutableListOf(
            PermissionItem(
                "设备信息",
                "(包括读取设备状态和识别码)",
                true,
                R.drawable.abc_device_permission_request

            ),
            PermissionItem(
                "定位",
                "",
                true,
                R.drawable.abc_location_permission_request
            ),
            PermissionItem(
                "存储",
                "(设置头像需要读取相册)",
                true,
                R.drawable.abc_storage_permission_request
            ),
            PermissionItem(
                "相机",
                "(设置头像需要读使用摄像头)",
                true,
                R.drawable.abc_camera_permission_request
            ),
            PermissionItem(
                "拨打电话",
                "(联系客服需要拨打电话)",
                true,
                R.drawable.abc_call_permission_request
            )
        )
    )
  }


  /**
   * Rows are rebound from the item on every convert call, so a recycled row's switch is reset to
   * checked each time.
   */
  class PermissionItemAdapter : BaseQuickAdapter<PermissionItem, BaseViewHolder>(
      R.layout.item_permission,
      null
  ) {
    override fun convert(helper: BaseViewHolder, item: PermissionItem) {
      // The divider is hidden only on the final row: with five items, position 4 equals itemCount
      // - 1.
      helper.setGone(R.id.line1, helper.adapterPosition == itemCount - 1)
      helper.setText(R.id.text, item.name)
      helper.setText(R.id.text1, item.desc)
      // Rows with an empty description, such as the location entry, collapse the secondary text
      // instead of leaving a blank line.
      helper.setGone(R.id.text1, item.desc.isNullOrEmpty())
      helper.setImageResource(R.id.image, item.image)
      helper.getView<SwitchCompat>(R.id.switchView).isChecked = true
      // Every item passes required = true, so all five switches render checked and cannot be
      // toggled.
      helper.getView<SwitchCompat>(R.id.switchView).isEnabled = item.required.not()

    }

  }

  /**
   * Called once all six permissions are granted. The isFinishing check skips finish if the screen
   * is already closing.
   */
  fun requestAll() {
    if (isFinishing.not()) finish()
  }


  /**
   * Exactly one of proceed or cancel runs, depending on the button tapped. proceed continues to
   * the system permission prompt.
   */
  fun requestRationale(request: PermissionRequest) {
    NormalMessageDialog.newInstance("权限申请", "使用本应用需要一些必要的权限，请允许")
        .setOnNegativeClick {
          it.dismiss()
          request.cancel()
        }
        .setOnPositiveClick {
          it.dismiss()
          request.proceed()
        }
        .show(supportFragmentManager, "permission-request")
  }

  fun onRequestDenied() {
    // The cancel button is hidden, so the dialog offers only the positive action, which chains
    // into the settings prompt.
    NormalMessageDialog.newInstance("权限申请", "权限申请被拒绝，将无法正常使用该应用，请在设置中处理")
        .setOkText("去设置")
        .setCancelShown(false)
        .setOnPositiveClick {
          it.dismiss()
          showPermissionDetailDialog()
        }
        .show(supportFragmentManager, "permission-denied")
  }

  /**
   * Shared by the denied and never-ask paths. The positive button opens the settings page that
   * PermissionsPageManager picks for this context, and the negative button only closes the dialog.
   */
  private fun showPermissionDetailDialog() {
    NormalMessageDialog.newInstance("即将跳转", null)
        .setOnPositiveClick {
          it.dismiss()
          startActivity(PermissionsPageManager.getIntent(this))
        }
        .setOnNegativeClick {
          it.dismiss()
        }
        .setOkText("立即跳转")
        .show(supportFragmentManager, "permission")
  }

  /**
   * Once the system stops showing its prompt, granting access in settings is the only route left.
   */
  fun onRequestNeverAskAgain() {
    showToast("请打开必要权限")
    showPermissionDetailDialog()
  }


  override fun setupData() {
  }

  override fun setupEvent() {

    // All six permissions are requested together, and each outcome is routed to one of the
    // handlers above. Built once: every construction adds an observer for the system's answer.
    val permissionsRequester = constructPermissionsRequest(
          Manifest.permission.READ_PHONE_STATE,
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.CAMERA,
          Manifest.permission.CALL_PHONE,
          onShowRationale = this::requestRationale,
          onPermissionDenied = this::onRequestDenied,
          onNeverAskAgain = neverAskAgain,
          requiresPermission = this::requestAll
      )
    // Tapping OK is the only trigger for the request, so nothing is asked when the screen opens.
    viewBinding.btnOk.setOnClickListener { permissionsRequester.launch() }
  }

  // Back navigation is blocked until the permissions are granted
  override fun onBackPressed() {
    // super is not called, so the activity stays in place and only this toast appears.
    showToast("权限申请未通过")

  }
}
