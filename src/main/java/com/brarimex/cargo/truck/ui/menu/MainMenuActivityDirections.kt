/*
 * Exposes the nav graph's global login action under this screen's directions; the private
 * constructor leaves only the companion function usable.
 */
package com.brarimex.cargo.truck.ui.menu

import androidx.navigation.NavDirections
import com.brarimex.cargo.truck.NavGraphDirections

class MainMenuActivityDirections private constructor() {
    companion object {
        fun actionGlobalLoginActivity(): NavDirections =
            NavGraphDirections.actionGlobalLoginActivity()
    }
}
