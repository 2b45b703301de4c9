/*
 * Makes the view binding the screen's content inside setLayoutId and returns 0, so the base class
 * sets no layout of its own.
 */
package com.brarimex.cargo.core

import androidx.viewbinding.ViewBinding

abstract class CargoViewBindingActivity<VM : CargoViewModel, VB : ViewBinding> : CargoBaseActivity<VM>() {

    lateinit var viewBinding: VB

    abstract fun setupViewBinding(): VB

    override fun setLayoutId(): Int {
        viewBinding = setupViewBinding()
        setContentView(viewBinding.root)
        return 0
    }
}
