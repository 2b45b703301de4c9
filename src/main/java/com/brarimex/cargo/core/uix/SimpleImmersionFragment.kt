package com.brarimex.cargo.core.uix

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A fragment that sets up its status bar (initImmersionBar) once its view exists.
 */
abstract class SimpleImmersionFragment : Fragment() {

    abstract fun initImmersionBar()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initImmersionBar()
    }
}
