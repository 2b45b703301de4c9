/*
 * Hosts the navigation graph in one activity and handles back presses against its current
 * destination. setupUI launches PermissionActivity and stores the NavController, and onBackPressed
 * needs that lateinit field to be set first. On the login and main destinations the stored
 * back-press time gates exiting; elsewhere back presses pop the graph's back stack.
 */
package com.brarimex.cargo.truck

import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.brarimex.cargo.core.CargoActivityMgr
import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.truck.databinding.ActivityMainRouterBinding
import com.brarimex.cargo.truck.ui.PermissionActivity
import kotlin.system.exitProcess

/**
 * 路由页面单 Activity
 */
class RouterActivity : CargoViewBindingActivity<DefaultViewModel, ActivityMainRouterBinding>(), CargoActivityMgr.WithoutFinishMark {

    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }

    private lateinit var navController: NavController
    /**
     * Starting at zero puts the first press on login or main outside the 3000 ms window, so it
     * only shows the toast.
     */
    private var lastBackClickTimestamp = 0L

    override fun setupUI() {

        PermissionActivity.start(this)

        navController = findNavController(R.id.nav_host_fragment)

    }

    override fun setupData() {
    }

    override fun setupEvent() {

    }

    override fun setupViewBinding(): ActivityMainRouterBinding {
        return ActivityMainRouterBinding.inflate(layoutInflater)
    }

    /**
     * On the login and main screens a second back press within 3 seconds exits the app.
     */
    override fun onBackPressed() {

        // A null current destination falls through to the else branch.
        when (navController.currentDestination?.id) {
            R.id.loginActivity, R.id.mainActivity -> {

                // With a stored 0, a press at 10000 ms gives 10000 > 3000, so it toasts and stores
                // 10000; a press at 12000 then gives 2000, so the app exits.
                if (System.currentTimeMillis() - lastBackClickTimestamp > 3000) {
                    showToast("再按一次退出应用")
                    lastBackClickTimestamp = System.currentTimeMillis()
                } else {
                    // CargoActivityMgr is cleared before the process ends with status 0.
                    CargoActivityMgr.clear()
                    exitProcess(0)
                }
            }
            else -> {
                // popBackStack returns false when nothing is left to pop, so the activity finishes
                // instead.
                if (!navController.popBackStack()) finish()
            }
        }

    }
}
