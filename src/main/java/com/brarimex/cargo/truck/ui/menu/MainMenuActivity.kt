/*
 * Shows a menu screen that closes itself on a tap on the root view or on choosing an entry, then
 * opens the chosen screen. The view model comes from MainMenuViewModelFactory. The service button
 * asks it for base info, and the activity watches baseInfoUiModel to open a call dialog with the
 * customer service number.
 */
package com.brarimex.cargo.truck.ui.menu

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.RouterExtActivity
import com.brarimex.cargo.truck.data.user.UserDataSource
import com.brarimex.cargo.truck.databinding.ActivityMenuBinding
import com.brarimex.cargo.truck.ui.dialog.CallContactDialog
import com.brarimex.cargo.truck.ui.task.TaskMainActivity
import com.brarimex.cargo.core.netx.GlideApp

class MainMenuActivity :
    CargoViewBindingActivity<MainMenuViewModel, ActivityMenuBinding>() {
    override val viewModel: MainMenuViewModel by viewModels { MainMenuViewModelFactory() }
    override fun setupViewBinding(): ActivityMenuBinding {
        return ActivityMenuBinding.inflate(layoutInflater)
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the exit transition when the menu closes.
        overridePendingTransition(0, 0)
    }

    /**
     * Only logs, so a click routed here has no other effect.
     */
    fun onRootClick(v: View) {
        Logger.d("阻断点击")
    }

    override fun setupUI() {

    }

    override fun setupData() {
        // The header is filled only when a user is stored; with no user, the avatar and name views
        // keep their layout content.
        UserDataSource.getInstance().user?.let {
            GlideApp.with(this)
                .load(it.userAvatar)
                .into(viewBinding.avatarView)
            viewBinding.nameView.text = it.nickName
        }

        viewModel.baseInfoUiModel.observe(this) {
            // The dialog opens only when consume() yields a BaseInfo whose customerServiceMobile
            // is non-null; a null payload or a null number shows nothing.
            it.consume()?.run {
                if (customerServiceMobile != null) {
                    showServiceDialog(customerServiceMobile!!)
                }
            }
        }
    }

    override fun setupEvent() {
        viewBinding.root.setOnClickListener {
            // The isFinishing check keeps finish() from being called again when a second tap
            // arrives while the menu is already closing.
            if (!isFinishing) finish()
        }
        viewBinding.btnTask.click {
            // The menu is finished before the target starts, yet this activity still serves as the
            // launching context for the call below.
            if (!isFinishing) finish()
            TaskMainActivity.start(this, null)
        }
        viewBinding.btnSettings.click {
            if (!isFinishing) finish()
            RouterExtActivity.start(this, R.navigation.nav_ext_graph)
        }
        viewBinding.btnUserCenter.click {
            if (!isFinishing) finish()
            val data = Bundle().apply {
                putBoolean("update", true)
            }
            // Unlike the settings button, this also passes profileActivity3 and a bundle with
            // update set to true.
            RouterExtActivity.start(this, R.navigation.nav_ext_graph, R.id.profileActivity3, data)
        }
        viewBinding.btnService.click {
            // The service button leaves the menu open; the dialog is shown later by the observer
            // in setupData.
            viewModel.queryBaseInfo()
        }


        // Returning false leaves each long press unconsumed.
        viewBinding.btnSettings.setOnLongClickListener {
            false
        }
        viewBinding.btnService.setOnLongClickListener {
            false
        }
        viewBinding.btnTask.setOnLongClickListener {
            false
        }
        viewBinding.btnUserCenter.setOnLongClickListener {
            false
        }
    }

    /**
     * The contact shown uses the app icon as avatar and a fixed display name, and the dialog is
     * added under the tag call-phone.
     */
    private fun showServiceDialog(phone: String) {
        CallContactDialog()
            .setAvatar(R.mipmap.ic_launcher)
            .setMobile(phone)
            .setName("官方客服")
            .show(supportFragmentManager, "call-phone")
    }
}
