/*
 * Shows a feedback form whose commit button sends the typed text to the server and leaves the
 * screen once the server reports success. setupViewBinding supplies the inflated layout that
 * setupEvent then reads through viewBinding. The request runs on the IO dispatcher inside the
 * fragment's lifecycle scope, with a loading indicator around it.
 */
package com.brarimex.cargo.truck.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.core.http.AppRequest
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.truck.databinding.FragmentFeedbackBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackFragment : CargoViewBindingFragment<DefaultViewModel, FragmentFeedbackBinding>() {

    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFeedbackBinding {
        return FragmentFeedbackBinding.inflate(inflater, container, false)
    }

    override fun setupEvent() {
        viewBinding.btnCommit.click {
            val content = viewBinding.inputView.text.toString()
            // Blank or whitespace-only input stops here with a toast, so the trimmed text sent
            // below always has at least one character.
            if (content.isBlank()) {
                showToast("请输入内容")
                return@click
            }
            // Launched in lifecycleScope, so the coroutine is cancelled when the fragment's
            // lifecycle is destroyed.
            lifecycleScope.launch {
                showLoading(null)
                val result = withContext(Dispatchers.IO) {
                    AppRequest.send().postFeedback(
                        mapOf(
                            "content" to viewBinding.inputView.text.toString().trim()
                        )
                    )
                }
                hideLoading()
                // On failure the toast shows the server's msg, or a fixed message when msg is
                // null.
                if (result.success()) {
                    showToast("感谢您的反馈！")
                    // Close the screen when there is nothing to pop back to
                    if (!findNavController().popBackStack()) {
                        requireActivity().finish()
                    }
                } else {
                    showToast(result.msg ?: "反馈失败")
                }
            }
        }
    }

    override fun setupData() {
    }

    override fun setupUI() {
    }


}
