/*
 * Exposes the navigation graph's global login action under this activity's name by delegating to
 * NavGraphDirections.
 */
package com.brarimex.cargo.truck.ui.task

import androidx.navigation.NavDirections
import com.brarimex.cargo.truck.NavGraphDirections

class TaskMainActivityDirections private constructor() {
  companion object {
    public fun actionGlobalLoginActivity(): NavDirections =
        NavGraphDirections.actionGlobalLoginActivity()
  }
}
