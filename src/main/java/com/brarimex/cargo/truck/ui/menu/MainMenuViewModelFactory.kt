/*
 * Creates MainMenuViewModel with a new CommRepository on each call; any other requested class
 * throws IllegalArgumentException with its simple name.
 */
package com.brarimex.cargo.truck.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.truck.data.comm.CommRepository

class MainMenuViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass == MainMenuViewModel::class.java) {
            // The unchecked cast holds because modelClass was just matched to MainMenuViewModel.
            MainMenuViewModel(CommRepository()) as T
        } else {
            throw IllegalArgumentException(modelClass.simpleName + " is not found")
        }
    }
}
