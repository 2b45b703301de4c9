/*
 * Fragment base that inflates a view binding instead of using a layout id, and narrows the base
 * hooks to no-argument setupUI and setupEvent. Its setupUI override also observes the view model's
 * toast and loading events.
 */
package com.brarimex.cargo.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding

abstract class CargoViewBindingFragment<VM : CargoViewModel, VB : ViewBinding> : CargoBaseFragment(), AlertProvider {

    lateinit var viewBinding: VB

    abstract fun setupViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    override fun setLayoutId(): Int = 0

    /**
     * Overriding this replaces the base onCreateView, so neither setupStatusBar nor setLayoutId is
     * called.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = setupViewBinding(inflater, container)
        return viewBinding.root
    }

    abstract val viewModel: VM

    /**
     * Observers use the view's lifecycle, so they stop when the view is destroyed and a recreated
     * view does not add them twice.
     */
    override fun setupUI(rootView: View) {
        // The subclass UI is built before the observers are added.
        setupUI()

        viewModel.toastSender.observe(viewLifecycleOwner, Observer {
            it.consume()?.run {
                showToast(this)
            }
        })

        viewModel.loadingSender.observe(viewLifecycleOwner, Observer {
            it.consume()?.run {
                if (show) showLoading(message ?: "加载中...", cancel)
                else hideLoading()
            }
        })
    }

    abstract fun setupUI()

    /**
     * Calls the empty base hook first, then passes the saved state on to setupUI(Bundle?).
     */
    override fun setupUI(rootView: View, savedInstanceState: Bundle?) {
        super.setupUI(rootView, savedInstanceState)
        setupUI(savedInstanceState)
    }

    open fun setupUI(savedInstanceState: Bundle?) {

    }

    override fun setupEvent(rootView: View) {
        setupEvent()
    }

    abstract fun setupEvent()

}
