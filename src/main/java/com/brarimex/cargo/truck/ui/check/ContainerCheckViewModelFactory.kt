/*
 * Builds ContainerCheckViewModel for the lifecycle ViewModel provider, passing each instance a new
 * CommRepository; a request for any other class fails with IllegalArgumentException.
 */
package com.brarimex.cargo.truck.ui.check

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarimex.cargo.truck.data.comm.CommRepository

class ContainerCheckViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == ContainerCheckViewModel::class.java) {
            return ContainerCheckViewModel(
                CommRepository()
            ) as T
        }
        // Only an exact class match is accepted, so a subclass or other model also ends here.
        throw IllegalArgumentException(modelClass.simpleName + " is not found")
    }
}
