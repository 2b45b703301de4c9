/*
 * Screen where the driver photographs a container number and confirms its number, size, tare and
 * shipping line. Camera results arrive in onActivityResult and go to the shared view model, whose
 * recognition result fills the input fields through discernNumUiModel. Tapping the size or
 * shipping-line field asks the view model for options, and the reply LiveData opens a picker.
 * Confirming copies the field text and chosen line id into boxNumCheckModel before navigating, so
 * the next screen reads the edited values from the same activity-scoped view model.
 */
package com.brarimex.cargo.truck.ui.check

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.utilx.UIUtil
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.ActivityCheckEnterBinding
import com.brarimex.cargo.truck.kit.PickOpt
import com.brarimex.cargo.truck.kit.UiPicker
import com.brarimex.cargo.truck.ui.check.data.DiscernNumResult

class ContainerNumRecognizingFragment :
    CargoViewBindingFragment<ContainerCheckViewModel, ActivityCheckEnterBinding>() {

    /**
     * Scoped to the activity rather than this fragment, so later fragments in the same activity
     * get this instance and its boxNumCheckModel.
     */
    private val activityViewModel by activityViewModels<ContainerCheckViewModel> { ContainerCheckViewModelFactory() }

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ActivityCheckEnterBinding.inflate(inflater, container, false)

    override fun initImmersionBar() {
        super.initImmersionBar()
        // keyboardEnable lets the bar library adjust the layout when the soft keyboard opens over
        // the input fields.
        ImmersionBar.with(this).keyboardEnable(true).init()
    }

    /**
     * Returns the activity-scoped instance so the base class works on the shared model.
     */
    override val viewModel: ContainerCheckViewModel get() {
        return activityViewModel
    }

    override fun setupUI() {

    }

    override fun setupData() {
        viewBinding.boxView.setText(viewModel.boxNumCheckModel?.size)
        // Shows pickOption, which stays at its default until a shipping line is picked.
        viewBinding.marineView.setText(pickOption.name)
    }

    override fun setupEvent() {
        viewBinding.view.click {
            // The 1000 passed here is the request code that onActivityResult matches to route the
            // photo to recognition.
            CameraX.start(
                this, AiCheckItem(
                    "key09",
                    "箱号照",
                    0,
                    R.drawable.icon_scan_key09
                ), 0, 1000
            )
        }

        // Returning false leaves the long press unconsumed.
        viewBinding.view.setOnLongClickListener {
            false
        }

        viewBinding.btnOk.setOnClickListener {
            // Confirming requires a recognition result first; the fields alone are not enough.
            if (viewModel.getBoxNumCheckResult() == null) {
                showToast("请通过拍照获取箱号信息")
            } else {
                // If boxNumCheckModel is null this block is skipped, but navigation below still
                // runs.
                viewModel.boxNumCheckModel?.apply {
                    size = viewBinding.boxView.text.toString()
                    tare = viewBinding.boxTareView.text.toString()
                    number = viewBinding.boxNumView.text.toString()
                    companyId = pickOption.id
                }
                findNavController().navigate(R.id.action_containerNumRecognizingFragment_to_containerRecognizingFragment)
            }
        }

        // The keyboard is hidden first so it does not cover the picker that opens when
        // containerModelUIModel emits.
        viewBinding.boxView.click {
            UIUtil.hideSoftKeyboard(requireActivity())
            viewModel.queryContainerModels()
        }

        viewBinding.marineView.click {
            UIUtil.hideSoftKeyboard(requireActivity())
            viewModel.queryMarineLines()
        }

        viewModel.containerModelUIModel.observe(this) {
            // A null from consume() means no new list, so no picker is shown.
            it.consume()?.apply {
                UiPicker.showContainerModelPicker(requireContext(), this) { model ->
                    viewBinding.boxView.setText(model.name)
                }
            }
        }

        viewModel.companyUIModel.observe(this) {
            it.consume()?.apply {
                // The chosen option is kept in pickOption, and its id becomes companyId on
                // confirm.
                UiPicker.showContainerModelPicker(requireContext(), this) { model ->
                    pickOption = model
                    viewBinding.marineView.setText(model.name)
                }
            }
        }

        viewModel.discernNumUiModel.observe(this) {
            val uiModel = it.consume() ?: return@observe
            // Both the success flag and a non-null result are needed before fields are
            // overwritten.
            if (uiModel.success && uiModel.result != null) {
                setupContainerUiModel(uiModel.result!!)
            }
        }
    }

    private fun setupContainerUiModel(result: DiscernNumResult) {
        // Name and number are joined with no separator, e.g. "ABCU" and "1234567" give
        // "ABCU1234567".
        viewBinding.boxNumView.setText("${result.name}${result.number}")
        viewBinding.boxView.setText(result.size)
        viewBinding.boxTareView.setText(result.tare)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1000 is the camera launch above; 1002 first copies the returned data uri into the
        // "fileUri" extra, then uses the same recognition handler.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            viewModel.handleNumDiscern(requireContext(), data)
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            // The returned data uri is passed on as "fileUri"
            data.putExtra("fileUri", data.data)
            viewModel.handleNumDiscern(requireContext(), data)
        }
    }

    /**
     * Default shipping line used until the picker replaces it.
     */
    var pickOption = PickOpt("brarimex", "示例航运")
}
