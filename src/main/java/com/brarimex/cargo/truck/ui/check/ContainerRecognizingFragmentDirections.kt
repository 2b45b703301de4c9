/*
 * Supplies the navigation action from this recognizing fragment to the camera activity; the
 * private constructor leaves the companion function as the only way to get it.
 */
package com.brarimex.cargo.truck.ui.check

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.brarimex.cargo.truck.R

class ContainerRecognizingFragmentDirections private constructor() {
  companion object {
    fun actionContainerRecognizingFragmentToCheckCameraActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_containerRecognizingFragment_to_checkCameraActivity)
  }
}
