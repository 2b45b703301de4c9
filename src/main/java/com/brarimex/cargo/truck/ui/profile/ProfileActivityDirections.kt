/*
 * Companion factories give the navigation targets reachable from the profile screen: a direct
 * action to the main screen, and the graph-wide login action taken from the shared graph
 * directions.
 */
package com.brarimex.cargo.truck.ui.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.brarimex.cargo.truck.NavGraphDirections
import com.brarimex.cargo.truck.R

class ProfileActivityDirections private constructor() {
  companion object {
    fun actionProfileActivityToMainActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_profileActivity_to_mainActivity)

    fun actionGlobalLoginActivity(): NavDirections =
        NavGraphDirections.actionGlobalLoginActivity()
  }
}
