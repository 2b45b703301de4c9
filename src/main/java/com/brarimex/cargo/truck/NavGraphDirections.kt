/*
 * Builds argument-free NavDirections for the global login action; the private constructor leaves
 * the companion function as the only entry.
 */
package com.brarimex.cargo.truck

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavGraphDirections private constructor() {

    companion object {

        public fun actionGlobalLoginActivity(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_global_loginActivity)
        }
    }
}
