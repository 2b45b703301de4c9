package com.brarimex.cargo.truck.ui.task

import androidx.navigation.NavDirections

import com.brarimex.cargo.truck.NavGraphDirections

/**
 * Offers the nav graph's global login action under this activity's name. The private constructor
 * leaves only the companion function usable.
 */
class TaskDetailActivityDirections private constructor() {
  companion object {
    fun actionGlobalLoginActivity(): NavDirections = NavGraphDirections.actionGlobalLoginActivity()
  }
}
