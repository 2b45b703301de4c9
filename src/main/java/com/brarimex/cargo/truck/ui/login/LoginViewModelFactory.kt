package com.brarimex.cargo.truck.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.truck.data.user.UserRepository

/**
 * ViewModel Provider Factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
class LoginViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Matches the exact class only, so subclasses also hit the exception; each call builds a
        // new UserRepository.
        if (modelClass == LoginViewModel::class.java) {
            return LoginViewModel(
                UserRepository()
            ) as T
        }
        throw IllegalArgumentException(modelClass.simpleName + " is not found")
    }
}
