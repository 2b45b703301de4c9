/*
 * Validates phone and code input and runs phone-code and login requests through the repository,
 * showing a loading state around each call. Outcomes go to the screen through two LiveData
 * streams: plain status codes for the code request, and one-shot ConsumedEvent wrappers for login.
 * Problems found by input checks or reported by the server are shown as toasts.
 */
package com.brarimex.cargo.truck.ui.login

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.helpx.stat.AppRecordHelper
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.truck.TruckApp
import com.brarimex.cargo.truck.data.user.UserDataSource
import com.brarimex.cargo.truck.data.user.UserRepository

class LoginViewModel(internal val repository: UserRepository) : CargoViewModel() {
    private val _phoneCodeUIModel = MutableLiveData<PhoneCodeUIModel>()
    val phoneCodeUIModel: LiveData<PhoneCodeUIModel>
        get() = _phoneCodeUIModel

    private val _phoneLoginUIModel = MutableLiveData<ConsumedEvent<LoginUIModel>>()
    val phoneLoginUIModel: LiveData<ConsumedEvent<LoginUIModel>>
        get() = _phoneLoginUIModel

    /**
     * codeTimes above 3 posts status 1 without any network call, so 4 gives 1 while 3 still sends;
     * otherwise status 0 means the code was sent and -1 means the request failed.
     */
    fun sendPhoneCode(phone: String, codeTimes: Int) {
        // Requires at least 11 characters starting with "1", with no upper length limit, so a
        // 12-digit "1…" number still passes.
        if (TextUtils.isEmpty(phone) || phone.length < 11 || !phone.startsWith("1")) {
            showToast("请输入正确的手机号码")
            return
        }
        if (codeTimes > 3) {
            // too many code requests
            _phoneCodeUIModel.value = PhoneCodeUIModel(1)
            return
        }
        launch {
            showLoading(null)
            val result = withContext {
                repository.sendPhoneCode("+86", phone)
            }
            if (result.success()) {
                _phoneCodeUIModel.value =
                    PhoneCodeUIModel(0)
            } else {
                showToast(result.msg ?: "验证码获取失败")
                _phoneCodeUIModel.value =
                    PhoneCodeUIModel(-1)
            }
            // Runs after either branch, so the loading state is cleared on success and on failure
            // alike.
            hideLoading()
        }
    }

    fun startLogin(phone: String, code: String) {
        if (TextUtils.isEmpty(phone) || phone.length < 11 || !phone.startsWith("1")) {
            showToast("请输入正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(code) || code.length < 4) {
            showToast("请输出正确的验证码")
            return
        }

        launch {
            showLoading("正在登录")

            val result =
                withContext { repository.startLogin(phone, code) }
            if (result.success()) {
                // The null-safe chain skips sign-in recording when the response has no user id.
                TruckApp.app.setRandomType(result.data?.randomType)
                result.data?.userInfo?.id?.let {
                    AppRecordHelper.getHelper().onAccountSignIn("phone", it)
                }
                hideLoading()
                // Comparing the nullable flag with false sends 1 only when it is exactly false;
                // true or null both send 0.
                if (UserDataSource.getInstance().edit == false) {
                    _phoneLoginUIModel.value = ConsumedEvent(
                        LoginUIModel(
                            1
                        )
                    )
                } else {
                    _phoneLoginUIModel.value = ConsumedEvent(
                        LoginUIModel(
                            0
                        )
                    )
                }
            } else {
                hideLoading()
                // Falls back to a placeholder so the crash report always carries an id.
                val id = result.data?.userInfo?.id ?: "no user id"
                AppRecordHelper.getHelper().crashReport(id,Exception("login failed $id ${result.msg}"),"login")
                showToast(result.msg ?: "登录失败")
            }
        }
    }
}
