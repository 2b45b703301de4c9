/*
 * Base fragment that routes toast and loading calls to its host CargoBaseActivity, reports page
 * start and end under its class name, and drives subclass setup once the view exists. onCreateView
 * inflates the layout from setLayoutId, and onViewCreated registers with EventBus and calls the
 * setup hooks. onDestroyView unregisters, so the EventBus registration follows the view's lifetime
 * rather than the fragment's.
 */
package com.brarimex.cargo.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.helpx.stat.AppRecordHelper
import com.brarimex.cargo.core.uix.SimpleImmersionFragment
import org.greenrobot.eventbus.EventBus

abstract class CargoBaseFragment : SimpleImmersionFragment(), AlertProvider {

    private var mActivity: CargoBaseActivity<*>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Under any other host, mActivity stays null and the toast and loading calls do nothing.
        if (context is CargoBaseActivity<*>) {
            mActivity = context
        }
    }

    override fun showToast(msg: String, length: Int) {
        getHoldActivity()?.showToast(msg, length)
    }

    override fun showLoading(msg: String, cancel: Boolean) {
        getHoldActivity()?.showLoading(msg, cancel)
    }

    override fun hideLoading() {
        getHoldActivity()?.hideLoading()
    }

    internal fun getHoldActivity() = mActivity

    open fun setupStatusBar() {

    }

    override fun initImmersionBar() {
        val barImmersion = ImmersionBar.with(this)
        //状态栏字体使用深色
        barImmersion.statusBarDarkFont(true, 0.2f)
        // requireView throws when there is no view, so this check keeps the lookup from running
        // before onCreateView or after onDestroyView.
        if (setTitleBarId() != 0 && view != null) {
            barImmersion.titleBar(requireView().findViewById(setTitleBarId()))
        }
        barImmersion.init()
    }

    open fun setTitleBarId(): Int {
        return R.id.titleBarView
    }

    override fun onDestroyView() {
        if (isEventBusEnable()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppRecordHelper.helper.onViewPageStart(javaClass.simpleName)
    }

    override fun onDestroy() {
        AppRecordHelper.helper.onViewPageEnd(javaClass.simpleName)
        super.onDestroy()
    }

    @LayoutRes
    abstract fun setLayoutId(): Int

    abstract fun setupUI(rootView: View)

    open fun setupUI(rootView: View, savedInstanceState: Bundle?) {

    }

    abstract fun setupData()

    abstract fun setupEvent(rootView: View)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // setupStatusBar is an empty hook in this class and runs before inflation.
        setupStatusBar()

        // With a zero id, the Fragment default is used instead of inflating. attachToRoot is false
        // because the fragment manager adds the view itself.
        if (setLayoutId() != 0) {
            return inflater.inflate(setLayoutId(), container, false)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isEventBusEnable()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }

        // Both setupUI forms run, the single-argument one first, and both come before setupData
        // and setupEvent.
        setupUI(view)
        setupUI(view, savedInstanceState)
        setupData()
        setupEvent(view)
    }


    open fun isEventBusEnable(): Boolean {
        return false
    }

}
