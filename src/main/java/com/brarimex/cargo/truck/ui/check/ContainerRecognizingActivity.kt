/*
 * Hosts a navigation graph of two recognition screens and adjusts the shared title bar and back
 * behaviour whenever the destination changes. setupData reads the order id and progress list that
 * start put in the intent and hands the order id to the view model. It also starts a location
 * client whose successful fixes replace the app-wide current location until onDestroy stops it.
 */
package com.brarimex.cargo.truck.ui.check

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.data.TransportProgressList
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.core.utilx.UIUtil
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.TruckApp

class ContainerRecognizingActivity : CargoBaseActivity<ContainerCheckViewModel>(), AMapLocationListener {

    companion object {
        /**
         * The extra keys must match the ones setupData reads back; progressList travels as a
         * Serializable extra.
         */
        fun start(context: Context, orderId: String, progressList: TransportProgressList?) {
            val intent = Intent(context, ContainerRecognizingActivity::class.java)
            intent.apply {
                putExtra("orderId", orderId)
                putExtra("progressList", progressList)
            }
            context.startActivity(intent)
        }
    }

    override val viewModel: ContainerCheckViewModel by viewModels { ContainerCheckViewModelFactory() }

    var orderId: String? = null
    var progressList: TransportProgressList? = null
    private lateinit var titleBar: UISimpleTitleBar
    private var locationClient: AMapLocationClient? = null

    override fun setupStatusBar() {
        super.setupStatusBar()
        ImmersionBar.with(this).keyboardEnable(true).init()
    }

    override fun setupUI() {
        titleBar = findViewById(R.id.titleBarView)
        // Each destination change replaces the back-click handler, so the button finishes the
        // activity on containerNumRecognizingFragment but only pops back on
        // containerRecognizingFragment.
        findNavController(R.id.nav_recognition).addOnDestinationChangedListener { controller, destination, _ ->
            when (destination.id) {
                R.id.containerNumRecognizingFragment -> {
                    titleBar.setTitle("提交箱号信息")
                    titleBar.setOnBackClickListener {
                        finish()
                    }
                }
                R.id.containerRecognizingFragment -> {
                    titleBar.setTitle("AI验箱")
                    UIUtil.hideSoftKeyboard(this)
                    titleBar.setOnBackClickListener {
                        controller.popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Hardware back pops the navigation stack first; the activity closes only when popBackStack
     * returns false, meaning there is nothing left to pop.
     */
    override fun onBackPressed() {
        if (!findNavController(R.id.nav_recognition).popBackStack()) {
            super.onBackPressed()
        }
    }

    override fun setupData() {
        orderId = intent.getStringExtra("orderId")
        // The safe cast yields null when the extra is absent or not a TransportProgressList,
        // rather than throwing.
        progressList = intent.getSerializableExtra("progressList") as? TransportProgressList
        // The view model gets the order id as is, which is null if no extra was passed.
        viewModel.orderTaskId = orderId

        locationClient = AMapLocationClient(this)
        locationClient?.run {
            val option: AMapLocationClientOption = AMapLocationClientOption()
            // The interval is in milliseconds, so a fix is requested every 20 seconds.
            option.interval = 20000
            option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            option.isNeedAddress = true
            setLocationOption(option)
        }

        locationClient?.setLocationListener(this)
        locationClient?.startLocation()
    }

    override fun setupEvent() {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_container_recognizing
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping here ends the periodic updates that setupData started.
        locationClient?.stopLocation()
        locationClient = null
    }

    override fun onLocationChanged(aMapLocation: AMapLocation?) {
        if (aMapLocation != null) {
            // An error code of 0 means success; on failure the previously stored location is kept.
            if (aMapLocation.errorCode == 0) {
                Logger.d("定位成功")
                TruckApp.app.currentLocation = aMapLocation
            } else {
                Logger.d("定位失败:${aMapLocation.errorCode}  ${aMapLocation.errorInfo}")
            }
        } else {
            // In this branch the location is null, so both logged values print as null.
            Logger.d("定位失败:${aMapLocation?.errorCode}  ${aMapLocation?.errorInfo}")
        }
    }
}
