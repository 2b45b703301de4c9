/*
 * Builds MainViewModel with new TaskRepository and CommRepository instances. Any other class,
 * matched by exact equality, throws IllegalArgumentException naming it, so each new view model
 * needs its own branch here.
 */
package com.brarimex.cargo.truck.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.truck.data.comm.CommRepository
import com.brarimex.cargo.truck.data.task.TaskRepository

class MainViewModelFactory : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    if (modelClass == MainViewModel::class.java) {
      @Suppress("UNCHECKED_CAST")
      return MainViewModel(
          TaskRepository(),
          CommRepository()
      ) as T
    }
    throw IllegalArgumentException("${modelClass.simpleName} is not found")
  }
}
