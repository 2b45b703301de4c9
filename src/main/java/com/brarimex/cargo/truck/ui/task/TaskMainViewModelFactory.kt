/*
 * Builds TaskMainViewModel with a new TaskRepository. The unchecked cast holds because the class
 * is checked first, and any other class throws IllegalArgumentException.
 */
package com.brarimex.cargo.truck.ui.task

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.truck.data.task.TaskRepository

@Suppress("UNCHECKED_CAST")
class TaskMainViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == TaskMainViewModel::class.java) {
            return TaskMainViewModel(TaskRepository()) as T
        }
        throw IllegalArgumentException("${modelClass.simpleName} is not found")
    }
}
