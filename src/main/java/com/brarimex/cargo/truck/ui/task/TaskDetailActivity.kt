/*
 * Hosts `TaskDetailFragment` for one truck task. `start` puts the task into the intent under the
 * key "task". `setupUI` then hands the activity's whole extras bundle to the fragment as its
 * arguments, so the fragment receives that key unchanged. The view model comes from
 * `TaskMainViewModelFactory`.
 */
package com.brarimex.cargo.truck.ui.task

import android.content.Context
import android.content.Intent

import androidx.activity.viewModels

import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.ActivityTaskDetailBinding

/**
 * 任务进行中信息确认展示的Layout
 */
class TaskDetailActivity :
    CargoViewBindingActivity<TaskMainViewModel, ActivityTaskDetailBinding>() {

    companion object {
        fun start(context: Context, task: TruckTask) {
            val intent = Intent(context, TaskDetailActivity::class.java)
            // This `putExtra` call compiles only because `TruckTask` is Parcelable or
            // Serializable.
            intent.putExtra("task", task)
            context.startActivity(intent)
        }
    }


    override val viewModel: TaskMainViewModel by viewModels {
        TaskMainViewModelFactory()
    }


    override fun setupViewBinding(): ActivityTaskDetailBinding {
        return ActivityTaskDetailBinding.inflate(layoutInflater)
    }

    override fun setupData() {
    }

    override fun setupUI() {

        // Uses `replace` with the tag "detail", so running this again swaps out any fragment
        // already in the content container instead of stacking a second one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, TaskDetailFragment().also {
                it.arguments = intent.extras
            }, "detail")
            .commit()
    }

    override fun setupEvent() {

    }
}
