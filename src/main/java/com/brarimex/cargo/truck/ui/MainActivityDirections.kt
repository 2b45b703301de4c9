/*
 * Navigation action factories for the main activity. Three return argument-free action directions
 * for the task-detail, main-menu and task-main destinations, and the login action is delegated to
 * the graph-wide directions.
 */
package com.brarimex.cargo.truck.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.brarimex.cargo.truck.NavGraphDirections
import com.brarimex.cargo.truck.R

class MainActivityDirections private constructor() {
  companion object {
    fun actionMainActivityToTaskDetailActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainActivity_to_taskDetailActivity)

    fun actionMainActivityToMainMenuActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainActivity_to_mainMenuActivity)

    fun actionMainActivityToTaskMainActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_mainActivity_to_taskMainActivity)

    fun actionGlobalLoginActivity(): NavDirections =
        NavGraphDirections.actionGlobalLoginActivity()
  }
}
