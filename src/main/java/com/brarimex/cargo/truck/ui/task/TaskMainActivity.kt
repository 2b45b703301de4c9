/*
 * Shows a task-detail fragment and a history fragment in one container, and two buttons switch
 * between them. setupUI reads the optional task from the intent and reuses any fragments the
 * fragment manager already holds under the tags "task" and "history", or creates new ones. It then
 * maps them to indices 0 and 1 and selects index 0. setCurrentItem restyles both buttons, then
 * calls setCurrentFragment, which adds the chosen fragment on first use and hides the others. Both
 * methods need the fragments map, which only setupUI assigns.
 */
package com.brarimex.cargo.truck.ui.task

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.databinding.ActivityMainTaskBinding

class TaskMainActivity :
    CargoViewBindingActivity<TaskMainViewModel, ActivityMainTaskBinding>() {

    companion object {
        /**
         * With a null task no extra is added, so the screen opens with a null task.
         */
        fun start(context: Context, task: TruckTask?) {
            val intent = Intent(context, TaskMainActivity::class.java)
            task?.apply {
                intent.putExtra("task", this)
            }
            context.startActivity(intent)
        }
    }

    override val viewModel: TaskMainViewModel by viewModels { TaskMainViewModelFactory() }

    /**
     * Maps an index to a (tag, fragment) pair. The tag passed to add is the one findFragmentByTag
     * looks up after recreation.
     */
    private lateinit var fragments: Map<Int, Pair<String, Fragment>>

    private var taskFragment: TaskDetailFragment? = null
    private var historyFragment: HistoryTaskFragment? = null

    override fun setupViewBinding(): ActivityMainTaskBinding {
        return ActivityMainTaskBinding.inflate(layoutInflater)
    }

    override fun setupData() {

    }

    override fun setupUI() {
        // Null when the activity was started without a task, and also when the extra holds another
        // type, because of as?.
        val task = intent?.getSerializableExtra("task") as? TruckTask
        if (taskFragment == null) {
            // Reusing the fragment found by its tag stops a second copy from joining a restored
            // one. The intent's task is used only when a new instance is made.
            taskFragment =
                supportFragmentManager.findFragmentByTag("task") as? TaskDetailFragment
                    ?: TaskDetailFragment.newInstance(task)
        }
        if (historyFragment == null) {
            historyFragment =
                supportFragmentManager.findFragmentByTag("history") as? HistoryTaskFragment
                    ?: HistoryTaskFragment()
        }
        // The !! cannot fail here because both fields were assigned just above.
        fragments = mutableMapOf(
            0 to Pair("task", taskFragment!!),
            1 to Pair("history", historyFragment!!)
        )
        setCurrentItem(0)
    }

    private fun setCurrentItem(index: Int) {
        // Any index other than 0 styles the end button as the selected one.
        if (index == 0) {
            viewBinding.btnStart.setBackgroundResource(R.drawable.ic_task_menu_start_colored)
            viewBinding.btnStart.setTextColor(Color.WHITE)
            viewBinding.btnEnd.setBackgroundResource(R.drawable.ic_task_menu_end_normal)
            viewBinding.btnEnd.setTextColor(0xFF00233D.toInt())
        } else {
            viewBinding.btnStart.setBackgroundResource(R.drawable.ic_task_menu_start_normal)
            viewBinding.btnStart.setTextColor(0xFF00233D.toInt())
            viewBinding.btnEnd.setBackgroundResource(R.drawable.ic_task_menu_end_colored)
            viewBinding.btnEnd.setTextColor(Color.WHITE)
        }
        setCurrentFragment(index)
    }

    private fun setCurrentFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // getValue throws NoSuchElementException for any index other than 0 or 1.
        val fragment = fragments.getValue(index)
        if (!fragment.second.isAdded) {
            transaction.add(R.id.content, fragment.second, fragment.first)
        }
        // Hides every added fragment, also one restored shown after recreation, so only the chosen
        // one stays visible. Reselecting the same tab hides and then reshows it.
        fragments.values.filter { it.second.isAdded }.forEach {
            transaction.hide(it.second)
        }
        transaction.show(fragment.second)
        // Allows the commit after state is saved, but the change may then be lost.
        transaction.commitAllowingStateLoss()
    }

    override fun setupEvent() {
        viewBinding.btnStart.click {
            setCurrentItem(0)
        }
        viewBinding.btnEnd.click {
            setCurrentItem(1)
        }
    }
}
