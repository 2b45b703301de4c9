/*
 * Backs the profile screen by validating and submitting profile edits through UserRepository, and
 * by cropping an avatar from a CropView into a file through CommRepository. Each operation runs
 * inside launch, brackets its work with showLoading and hideLoading, and reports the outcome
 * through a LiveData of ConsumedEvent that the UI reads via the two getters.
 */
package com.brarimex.cargo.truck.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.lyft.android.scissors.CropView
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.truck.data.comm.CommRepository
import com.brarimex.cargo.truck.data.user.UserRepository

import java.io.File

class ProfileViewModel(private val repository: UserRepository, private val comm: CommRepository) :
    CargoViewModel() {
    /**
     * Set to true only after a successful update; failures show a toast instead, so the shown code
     * never emits false here.
     */
    private val _profileUpdateUiModel = MutableLiveData<ConsumedEvent<Boolean>>()
    private val profileUpdateUiModel: LiveData<ConsumedEvent<Boolean>> = _profileUpdateUiModel

    /**
     * Carries the cropped file, or null when cropping produced no bitmap, so observers must handle
     * both.
     */
    private val _cropUiModel = MutableLiveData<ConsumedEvent<File?>>()
    private val cropUiModel: LiveData<ConsumedEvent<File?>> = _cropUiModel

    fun getProfileUpdateUiModel(): LiveData<ConsumedEvent<Boolean>> = profileUpdateUiModel

    fun getCropUiModel(): LiveData<ConsumedEvent<File?>> = cropUiModel

    /**
     * When required is false, name and phone are neither checked nor sent, so only the avatar path
     * can reach params; with an empty or missing file the request is sent with an empty map.
     */
    fun updateUserInfo(avatarFilePath: String?, name: String, phone: String, required: Boolean) {
        if (required && name.isEmpty()) {
            showToast("昵称不能为空")
        } else if (required && phone.isEmpty()) {
            showToast("手机号码不能为空")
        } else {
            launch {
                showLoading(null)
                val result = withContext {
                    val params = mutableMapOf<String, String>()
                    if (required) {
                        params["nickName"] = name
                        params["mobile"] = phone
                    }
                    // The path string itself is sent, not the file contents, and a path to a
                    // nonexistent file is silently dropped.
                    if (!avatarFilePath.isNullOrEmpty() && File(avatarFilePath).exists()) {
                        params["userAvatar"] = avatarFilePath
                    }
                    repository.updateUserInfo(params)
                }
                hideLoading()
                // Assigned through value, which LiveData accepts only on the main thread.
                if (result.success()) _profileUpdateUiModel.value = ConsumedEvent(true)
                else showToast(result.msg ?: "更新失败")
            }
        }
    }

    fun crop(view: CropView) {
        launch {
            showLoading(null)
            // Yields null when the view has no bitmap to crop
            val file = withContext {
                // The target file is obtained before cropping and is returned only if a bitmap was
                // saved into it.
                val temp = comm.createAppFile(view.context, "avatar")
                val bitmap = view.crop()
                if (bitmap != null) {
                    comm.saveBitmap(temp.path, bitmap)
                    temp
                } else null
            }
            if (file == null) {
                showToast("图片处理失败，请稍后重试！")
            }
            hideLoading()
            // Posted even when file is null, so observers get an event after every crop attempt;
            // postValue may be called from any thread.
            _cropUiModel.postValue(ConsumedEvent(file))
        }
    }
}
