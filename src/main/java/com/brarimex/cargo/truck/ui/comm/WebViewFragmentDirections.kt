/*
 * Exposes the one navigation action from this screen, a global action to the login activity.
 */
package com.brarimex.cargo.truck.ui.comm

import androidx.navigation.NavDirections

import com.brarimex.cargo.truck.NavGraphDirections

class WebViewFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLoginActivity(): NavDirections = NavGraphDirections.actionGlobalLoginActivity()
    }
}
