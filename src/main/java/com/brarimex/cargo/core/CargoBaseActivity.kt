/*
 * Base screen that runs a fixed setup order in onCreate, registers itself with CargoActivityMgr
 * and shows the view model's toast and loading events. Subclasses supply the layout, UI, data and
 * event steps. A subclass that returns true from setContentViewBefore skips all of those steps and
 * is never pushed onto the manager. onDestroy unregisters from EventBus, cancels the last toast
 * and removes the screen from the manager's stack.
 */
package com.brarimex.cargo.core

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.core.uix.LoadingDialog
import org.greenrobot.eventbus.EventBus
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity基类，提供基础UI初始化，生命周期状态，activity管理功能
 */
abstract class CargoBaseActivity<VM : CargoViewModel>() : AppCompatActivity(), AlertProvider {

    private var mToast: Toast? = null
    private var mLoadingDialog: LoadingDialog? = null

    private var lastClickTimestamp: Long = 0L//上次点击事件时间戳

    abstract val viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here also skips the push onto CargoActivityMgr, so the finish() call in
        // onDestroy finds no entry to remove.
        if (setContentViewBefore()) {
            return
        }

        CargoActivityMgr.push(this)

        // A zero id means the subclass has set its own content, as CargoViewBindingActivity does
        // inside setLayoutId, so no layout is set here.
        if (setLayoutId() != 0) {
            super.setContentView(setLayoutId())
        }

        setContentViewAfter()

        setupStatusBar()

        setupSavedState(savedInstanceState)

        dispatchOnCreate()
    }

    /**
     * Runs after the content view exists, in this order: UI, observers, EventBus, data, then
     * events. setupData can therefore rely on views and observers already being in place.
     */
    private fun dispatchOnCreate() {

        setupUI()

        setupLifecycle()

        if (isEventBusEnable()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }

        setupData()

        setupEvent()

    }


    @LayoutRes
    abstract fun setLayoutId(): Int

    open fun setupStatusBar() {
        val barImmersion = ImmersionBar.with(this)
        //状态栏字体使用深色
        barImmersion.statusBarDarkFont(true, 0.8f)
        if (setTitleBarId() != 0) {
            barImmersion.titleBar(findViewById(setTitleBarId()))
        }
        barImmersion.init()
    }

    open fun setTitleBarId(): Int {
        return R.id.titleBarView
    }

    /**
     * 该方法返回true则会跳过 @see setLayoutId()  setupStatusBar()  setupData() setupEvent()  setupUI() 方法
     */
    open fun setContentViewBefore(): Boolean {
        return false
    }

    /**
     * 于 setLayoutId 方法之后执行
     */
    open fun setContentViewAfter() {

    }

    open fun setupSavedState(savedInstanceState: Bundle?) {

    }

    abstract fun setupUI()

    open fun setupLifecycle() {

        // Observers are bound to this activity's lifecycle, and only a non-null value from
        // consume() is acted on. A null message shows 加载中....
        viewModel.loadingSender.observe(this, Observer {
            it.consume()?.run {
                if (show) showLoading(message ?: "加载中...", cancel)
                else hideLoading()
            }
        })

        viewModel.toastSender.observe(this, Observer {
            it.consume()?.run {
                showToast(this)
            }
        })
    }

    abstract fun setupData()

    abstract fun setupEvent()

    open fun isEventBusEnable(): Boolean {
        return false
    }

    override fun showToast(msg: String, length: Int) {
        val toast = Toast.makeText(this, msg, length)
        mToast = toast
        toast?.let {
            it.setGravity(Gravity.CENTER, 0, 200)
            it.setText(msg)
            it.show()
        }
    }

    override fun showLoading(msg: String, cancel: Boolean) {
        // The dialog is built only once, so the cancel flag from the first call is kept. Later
        // calls only change the text and show the dialog if it is hidden.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this, msg, cancel)
        }
        mLoadingDialog!!.changeText(msg)
        mLoadingDialog?.takeIf { !it.isShowing }?.show()
    }

    override fun hideLoading() {
        mLoadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isEventBusEnable()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }

        mToast?.cancel()
        CargoActivityMgr.finish(this)
    }

    /**
     * 按两次退出app
     */
    fun onDoubleExitAppCheck(): Boolean {
        // The second press must come within 30 000 ms of the first. With presses at 1 000 and 20
        // 000 the app exits. With presses at 1 000 and 40 000 the toast shows again and the window
        // restarts from 40 000.
        if (SystemClock.uptimeMillis() - lastClickTimestamp > 30 * 1000L) {
            showToast("再按一次退出应用")
            lastClickTimestamp = SystemClock.uptimeMillis()
            return false
        } else {
            CargoActivityMgr.exit()
            return true
        }
    }

}
