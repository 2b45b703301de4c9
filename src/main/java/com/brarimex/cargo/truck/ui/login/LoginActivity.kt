/*
 * Runs the login screen: setupUI either sends a user with a stored token straight onward or builds
 * the agreement link, setupEvent wires the login and send-code buttons to the view model, and
 * setupData reacts to its results. A send-code result starts, retries or cancels a shared
 * CountdownHelper on the send button, and a login result picks one of two navigation actions.
 */
package com.brarimex.cargo.truck.ui.login

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.helpx.CountdownHelper
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.uix.webview.normal.MCUIWebViewActivity
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.data.user.UserDataSource
import com.brarimex.cargo.truck.databinding.ActivityLoginBinding

class LoginActivity : CargoViewBindingFragment<LoginViewModel, ActivityLoginBinding>() {

    /**
     * Lazy, so the helper is built only after viewBinding exists, on its first use.
     */
    private val countdownHelper by lazy {
        CountdownHelper(viewBinding.btnSendCode, "%dS", "重新发送", 60, 1)
    }

    override val viewModel: LoginViewModel by viewModels { LoginViewModelFactory() }

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(inflater, container, false)
    }

    override fun setupUI() {
        // With no token, the user stays here and only the agreement link is set up. Otherwise the
        // screen navigates at once: to the profile screen when edit is exactly false, and to the
        // main screen for any other value.
        if (TextUtils.isEmpty(UserDataSource.getInstance().token)) {
            setupUserProtocol()
        } else {
            if (UserDataSource.getInstance().edit == false) {
                //个人信息未完善
                findNavController().navigate(LoginActivityDirections.actionLoginActivity2ToProfileActivity())
            } else {
                findNavController().navigate(LoginActivityDirections.actionLoginActivityToMainActivity())
            }
        }
    }

    override fun setupData() {
        viewModel.phoneCodeUIModel.observe(this) {
            // Result codes: 0 starts the countdown, -1 retries it and 1 opens the error dialog.
            // Other codes are ignored.
            when (it.errCode) {
                0 -> {
                    countdownHelper.start()
                }
                -1 -> {
                    countdownHelper.retry()
                }
                1 -> {
                    showPhoneCodeRequestErrorDialog()
                }
            }
        }

        viewModel.phoneLoginUIModel.observe(this) {
            // When consume() gives null, the observer returns without navigating.
            val model = it.consume() ?: return@observe
            // navCode 0 goes to the main screen; every other value goes to the profile screen.
            if (model.navCode == 0) {
                findNavController().navigate(LoginActivityDirections.actionLoginActivityToMainActivity())
            } else {
                //个人信息未完善
                findNavController().navigate(LoginActivityDirections.actionLoginActivity2ToProfileActivity())
            }
        }
    }

    private fun showPhoneCodeRequestErrorDialog() {
        NormalMessageDialog.newInstance("验证码获取异常？", null)
            .setOkText("上报异常")
            .setOnPositiveClick {
                it.dismiss()
                // Both buttons close the dialog and stop the countdown.
                countdownHelper.cancel()
            }
            .setOnNegativeClick {
                it.dismiss()
                countdownHelper.cancel()
            }.show(childFragmentManager, "report")
    }

    override fun setupEvent() {
        /* 登录 */
        viewBinding.btnLogin.click {
            if (viewBinding.checkbox.isChecked) {
                viewModel.startLogin(viewBinding.phoneView.text.toString(), viewBinding.codeView.text.toString())
            } else {
                // translationX runs from -20 to 20 in 100 ms; repeatCount 3 with RESTART makes
                // four runs, snapping back to -20 each time. setAutoCancel stops an earlier shake
                // on the same property.
                val animator = ObjectAnimator.ofFloat(viewBinding.checkbox, "translationX", -20f, 20f)
                animator.setAutoCancel(true)
                animator.setDuration(100)
                animator.repeatCount = 3
                animator.repeatMode = ValueAnimator.RESTART
                animator.setInterpolator(OvershootInterpolator())
                animator.start()

                showToast("请先同意用户协议！")
            }
        }

        /* 发送验证码 */
        viewBinding.btnSendCode.click {
            viewModel.sendPhoneCode(viewBinding.phoneView.text.toString(), countdownHelper.getCodeTimes)
        }
    }

    private fun setupUserProtocol() {
        // Without LinkMovementMethod, the ClickableSpan below would get no taps.
        viewBinding.checkboxText.movementMethod = LinkMovementMethod.getInstance()
        val ssb = SpannableStringBuilder("我已阅读并同意“用户协议与隐私政策”")

        // The prefix with its quote is 8 characters and the name is 9, so both spans cover 8 to 17
        // and leave both quotes plain.
        val start = "我已阅读并同意“".length
        val end = start + "用户协议与隐私政策".length

        Logger.d("LoginActivity", " start = $start  end = $end")

        ssb.setSpan(ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = "http://agreement.example/h5/userAgreement.html"
                MCUIWebViewActivity.start(requireActivity(), url, "用户协议与隐私政策")
            }

            // The empty override drops the default link colour and underline, so the blue
            // ForegroundColorSpan shows.
            override fun updateDrawState(ds: TextPaint) {}
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewBinding.checkboxText.text = ssb
    }

    override fun onDetach() {
        countdownHelper.cancel()
        super.onDetach()
    }

}
