/*
 * Profile screen used both for first-time setup and for editing the profile, chosen by the
 * "update" argument. It fills the form from the cached user and tracks the avatar path to submit.
 * Tapping the avatar asks for storage permissions, then runs image picker (code 2) into the crop
 * screen (code 122). The cropped file path replaces the avatar. OK sends the form to the view
 * model, and its one-shot result either goes back or moves on to the main screen.
 */
package com.brarimex.cargo.truck.ui.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.netx.GlideApp
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.data.user.UserDataSource
import com.brarimex.cargo.truck.databinding.ActivityProfileBinding
import com.brarimex.cargo.truck.flutter.RealPathFromUriUtils
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.ktx.constructPermissionsRequest

/**
 * 完善个人信息
 * 修改个人信息
 */
class ProfileActivity : CargoViewBindingFragment<ProfileViewModel, ActivityProfileBinding>() {
    override val viewModel: ProfileViewModel by viewModels { ProfileViewModelFactory() }

    private var avatarFilePath: String? = null//头像图片地址

    // The library holds the never-ask callback only weakly, so the screen keeps it.
    private val avatarNeverAskAgain = ::showAvatarPickerOnNeverAskAgain

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ActivityProfileBinding =
        ActivityProfileBinding.inflate(inflater, container, false)


    override fun setupUI() {
        // From here on the code reads titleBarView.isBackShown, not this argument, to tell editing
        // from first-time setup.
        val isUpdate = arguments?.getBoolean("update", false) ?: false
        viewBinding.titleBarView.setBtnShown(isUpdate, false, false)
        viewBinding.avatarLabelView.text = if (isUpdate) {
            "点击修改头像"
        } else {
            "点击上传头像"
        }

        viewBinding.btnOk.text = if (isUpdate) {
            "提交"
        } else {
            "完成"
        }
    }

    override fun setupData() {
        UserDataSource.getInstance().user?.run {
            if (!userAvatar.isNullOrEmpty()) {
                GlideApp.with(this@ProfileActivity)
                    .load(userAvatar)
                    .into(viewBinding.avatarView)
            }

            //修改
            avatarFilePath = userAvatar
            viewBinding.nameView.setText(nickName)
            viewBinding.phoneView.setText(mobile)
        }

        viewModel.getProfileUpdateUiModel().observe(this, Observer {
            // Acts only when consume() returns non-null.
            it.consume()?.run {
                if (viewBinding.titleBarView.isBackShown) {
                    // popBackStack returns false when nothing is left to pop, so the hosting
                    // activity is closed instead.
                    if (!findNavController().popBackStack()) {
                        showToast("更新成功")
                        activity?.finish() //关闭ProfileActivity
                    } else {
                        Logger.d("HH", "什么清空")
                    }
                } else {
                    //进入MainActivity
                    findNavController().navigate(R.id.action_profileActivity_to_mainActivity)
                }
            }
        })

    }

    override fun setupEvent() {
        // Denied and never-ask-again both end in the same toast; the picker opens only once
        // both storage permissions are granted. Built once: every construction adds an observer
        // for the system's answer.
        val avatarRequest = constructPermissionsRequest(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                onShowRationale = ::showAvatarPickerOnShowRationale,
                onPermissionDenied = ::showAvatarPickerOnNeverAskAgain,
                onNeverAskAgain = avatarNeverAskAgain,
                requiresPermission = ::showAvatarPicker,
            )
        // Once both permissions are granted the library calls showAvatarPicker.
        viewBinding.avatarView.click { avatarRequest.launch() }

        viewBinding.btnOk.click {
            // The fourth argument passes the back-button state, telling the view model whether
            // this is an edit.
            viewModel.updateUserInfo(
                avatarFilePath,
                viewBinding.nameView.text.toString(),
                viewBinding.phoneView.text.toString(),
                viewBinding.titleBarView.isBackShown
            )
        }

        //返回键处理
        requireActivity()
            .onBackPressedDispatcher.addCallback(
                this,
                viewBinding.titleBarView.isBackShown
            ) {
                // The callback is enabled only when the back button is shown, so during first-time
                // setup this callback does not take the system back press. It is bound to this
                // fragment's lifecycle.
                findNavController().popBackStack()
            }
    }

    //选择头像
    fun showAvatarPicker() {
        val intent = Intent("android.intent.action.GET_CONTENT", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*" // 查看类型
        val wrapperIntent = Intent.createChooser(intent, "选择图片")
        // Request code 2 is matched in onActivityResult to forward the chosen image to cropping.
        startActivityForResult(wrapperIntent, 2)
    }

    fun showAvatarPickerOnShowRationale(request: PermissionRequest) {
        // Cancel is hidden, so the only way on is the positive button, which re-asks the system
        // for the permissions.
        NormalMessageDialog.newInstance("权限申请", "权限被拒绝将无法正常使用")
            .setOkText("申请")
            .setCancelShown(false)
            .setOnPositiveClick {
                request.proceed()
                it.dismiss()
            }
            .show(childFragmentManager, "permission")
    }

    fun showAvatarPickerOnNeverAskAgain() {
        showToast("权限被拒绝将无法正常使用")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker result with no URI is ignored silently; a crop result uses code 122.
        if (requestCode == 2 && Activity.RESULT_OK == resultCode && data != null) {
            data.data?.run {
                CropViewActivity.start(this@ProfileActivity, 122, this)
            }
        } else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                onAvatarChoosedSuccess(data.data)
            }
        }
    }

    /**
     * 图片裁剪成功
     */
    private fun onAvatarChoosedSuccess(data: Uri?) {
        if (data == null) {
            showToast("图片上数据获取失败")
        } else {
            // The URI is turned into a file path, and that path is both displayed and later
            // submitted.
            val realPath = RealPathFromUriUtils.getRealPathFromUri(requireContext(), data)

            GlideApp.with(this)
                .load(realPath)
                .into(viewBinding.avatarView)

            //修改
            avatarFilePath = realPath
        }
    }
}
