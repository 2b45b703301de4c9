/*
 * Hands out a DefaultViewModel for every request, whatever modelClass asks for; the cast is
 * unchecked.
 */
package com.brarimex.cargo.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DefaultViewModel() as T
}
