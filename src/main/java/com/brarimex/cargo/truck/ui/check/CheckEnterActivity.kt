/*
 * Entry screen for the check flow. Its view opens the capture screen for a fixed "key09" item, and
 * its OK button moves on to ContainerCheckActivity.
 */
package com.brarimex.cargo.truck.ui.check

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.ActivityCheckEnterBinding

class CheckEnterActivity : CargoViewBindingActivity<ContainerCheckViewModel, ActivityCheckEnterBinding>() {
    override val viewModel: ContainerCheckViewModel by viewModels { ContainerCheckViewModelFactory() }

    override fun setupUI() {

    }

    override fun setupData() {

    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        // keyboardEnable lets the immersive bar settings adjust the layout when the soft keyboard
        // appears.
        ImmersionBar.with(this).keyboardEnable(true).init()
    }

    override fun setupEvent() {
        viewBinding.view.click {
            // The image is 0 and only the scan overlay resource is set. The capture is launched
            // with position 0 and request code 1000, so the result comes back under code 1000.
            val checkItem = AiCheckItem("key09", "箱号照", 0,
                R.drawable.icon_scan_key09)
            CameraX.start(this, checkItem, 0, 1000)
        }
        viewBinding.btnOk.setOnClickListener {
            startActivity(Intent(this, ContainerCheckActivity::class.java))
        }
    }

    override fun setupViewBinding(): ActivityCheckEnterBinding {
        return ActivityCheckEnterBinding.inflate(layoutInflater)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CheckEnterActivity::class.java))
        }
    }
}
