/*
 * Builds ProfileViewModel with new UserRepository and CommRepository instances for
 * ViewModelProvider, and throws IllegalArgumentException for any other requested class.
 */
package com.brarimex.cargo.truck.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarimex.cargo.truck.data.comm.CommRepository
import com.brarimex.cargo.truck.data.user.UserRepository

class ProfileViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        if (modelClass == ProfileViewModel::class.java) {
            // The cast holds because modelClass was just checked to equal ProfileViewModel
            // exactly.
            @Suppress("UNCHECKED_CAST")
            ProfileViewModel(UserRepository(), CommRepository()) as T
        } else {
            throw IllegalArgumentException(modelClass.simpleName + " is not found")
        }
}
