/*
 * Supplies NavDirections for the two actions leaving the container-number screen, each carrying
 * only its action id and no arguments; the private constructor leaves the companion functions as
 * the only entry point.
 */
package com.brarimex.cargo.truck.ui.check

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.brarimex.cargo.truck.R

class ContainerNumRecognizingFragmentDirections private constructor() {
  companion object {
    fun actionContainerNumRecognizingFragmentToContainerRecognizingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_containerNumRecognizingFragment_to_containerRecognizingFragment)

    fun actionContainerNumRecognizingFragmentToCheckCameraActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_containerNumRecognizingFragment_to_checkCameraActivity)
  }
}
