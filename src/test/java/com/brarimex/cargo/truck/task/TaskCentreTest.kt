/*
 * Drives the task screens under Robolectric: accepting the current task and working its first
 * transport nodes, paging, retrying, refreshing and opening entries on the history tab, and the
 * empty state of both tabs. Each test starts with Stub.reset and Stub.login, opens activities
 * through open() so that close() can tear them down newest first, and waits with idle() until a
 * view condition holds. The detail and history fragments are found by their tags. rowStates turns
 * the node rows into short strings that the assertions compare.
 */
package com.brarimex.cargo.truck.task

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.truck.R
import com.brarimex.cargo.truck.Stub
import com.brarimex.cargo.truck.data.event.CheckContainerFinished
import com.brarimex.cargo.truck.data.event.TransportProgressEvent
import com.brarimex.cargo.truck.ui.check.ContainerRecognizingActivity
import com.brarimex.cargo.truck.ui.task.HistoryTaskAdapter
import com.brarimex.cargo.truck.ui.task.TaskDetailActivity
import com.brarimex.cargo.truck.ui.task.TaskDetailFragment
import com.brarimex.cargo.truck.ui.task.TaskMainActivity
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TaskCentreTest {
    /**
     * Steps the main looper 50 ms at a time and also sleeps 50 ms of real time per step, so work
     * on other threads can finish. It returns true as soon as until() holds. The default 4000
     * gives at most 80 steps. With the default predicate it runs the whole span and returns false,
     * which is how it serves as a plain wait.
     */
    private fun idle(ms: Int = 4000, until: () -> Boolean = { false }): Boolean {
        repeat(ms / 50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); if (until()) return true; Thread.sleep(50) }
        return until()
    }

    /**
     * Holds every controller opened in the test, in order. close() pauses, stops and destroys them
     * in reverse, and runCatching stops one failing teardown from skipping the rest.
     */
    private val opened = mutableListOf<ActivityController<*>>()
    @After fun close() = opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }

    /**
     * setup() takes the activity through create, start, resume and visible; the 300 ms idle lets
     * posted work settle before callers read views.
     */
    private fun <T : android.app.Activity> open(cls: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get().also { idle(300) }

    /**
     * findFragmentByTag gives null when no fragment has the tag, so the cast or !! fails the test
     * at once rather than later.
     */
    private fun TaskMainActivity.detail() = supportFragmentManager.findFragmentByTag("task") as TaskDetailFragment
    private fun TaskMainActivity.history() = supportFragmentManager.findFragmentByTag("history")!!
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Set only while this test object is registered on the default EventBus, so it captures the
     * event raised by one chosen step.
     */
    private var handedToMain: TransportProgressEvent? = null
    @Subscribe fun onTransportProgress(e: TransportProgressEvent) { handedToMain = e }

    /** The operate button of node row [i]; clicks it and confirms the flow dialog, which must name [node]. */
    private fun operate(f: TaskDetailFragment, i: Int, node: String) {
        val rows = f.viewBinding.transportProgressLayout
        rows.getChildAt(i).findViewById<View>(R.id.text2).performClick(); idle(200)
        // The flow dialog is taken as the newest child fragment, so any other fragment added after
        // the click would break the cast or the title check.
        val d = f.childFragmentManager.fragments.last() as DialogFragment
        assertEquals(node, d.dialog!!.findViewById<TextView>(R.id.titleView).text)
        d.dialog!!.findViewById<View>(R.id.btnOk).performClick(); idle(200)
    }

    /**
     * A row reads "-" when its operate view is hidden and "op" when it can be pressed; otherwise
     * it reads its text, e.g. "已完成" for a finished node.
     */
    private fun rowStates(rows: LinearLayout) = (0 until rows.childCount).map {
        val op = rows.getChildAt(it).findViewById<TextView>(R.id.text2)
        if (!op.isVisible) "-" else if (op.isEnabled) "op" else op.text.toString()
    }

    @Test
    fun currentTaskAcceptAndNodes() {
        Stub.reset(); Stub.login()
        val f = open(TaskMainActivity::class.java).detail()
        val v = f.viewBinding
        // The start button appears once the current task has loaded; until it is accepted, neither
        // the flow nor the empty view is shown.
        assertTrue(idle { v.btnStart.isVisible })
        assertEquals("TK000000001001" to "出口订单", v.orderIdView.text.toString() to v.orderPropView.text.toString())
        assertFalse(v.llFlow.isVisible || v.emptyView.isVisible)

        v.btnStart.performClick(); idle(200)
        val accept = f.childFragmentManager.findFragmentByTag("accept") as DialogFragment
        accept.dialog!!.findViewById<View>(R.id.btnOk).performClick()
        // Confirming the accept dialog must show the flow with nine node rows before the toast and
        // row states are checked.
        assertTrue(idle { v.llFlow.isVisible && v.transportProgressLayout.childCount == 9 })
        assertTrue(ShadowToast.showedToast("接受任务成功"))
        assertFalse(v.btnStart.isVisible)
        assertEquals(listOf("已完成", "op", "-", "-", "-", "-", "-", "-", "-"), rowStates(v.transportProgressLayout))

        // Operating row 1 makes row 2 operable. Operating row 2 opens ContainerRecognizingActivity
        // for the order instead. Row 3 becomes operable only after the sticky
        // CheckContainerFinished for the same order id, carrying the view model's progress list.
        operate(f, 1, "领取集装箱")
        assertTrue(idle { rowStates(v.transportProgressLayout)[2] == "op" })
        operate(f, 2, "AI验箱")
        assertEquals("T1001", started(ContainerRecognizingActivity::class.java)!!.getStringExtra("orderId"))
        EventBus.getDefault().postSticky(CheckContainerFinished("T1001", f.viewModel.progressList))
        assertTrue(idle { rowStates(v.transportProgressLayout)[3] == "op" })

        // Registering only around this click limits handedToMain to the event from the GO_FACTORY
        // confirmation; finally unregisters the test even if operate fails.
        EventBus.getDefault().register(this)
        try { operate(f, 3, "前往工厂") } finally { EventBus.getDefault().unregister(this) }
        assertEquals("GO_FACTORY" to "T1001", handedToMain!!.tp.transportNodeType to handedToMain!!.task.id)

        // Each click toggles llMore and swaps the label, so two clicks return to the collapsed
        // state.
        v.btnMore.performClick()
        assertEquals("收起详情" to true, v.btnMore.text.toString() to v.llMore.isVisible)
        v.btnMore.performClick()
        assertEquals("更多详情" to false, v.btnMore.text.toString() to v.llMore.isVisible)
    }

    /**
     * Switches to the history tab with btnEnd and returns its list together with the adapter cast
     * to HistoryTaskAdapter.
     */
    private fun historyOf(a: TaskMainActivity): Pair<RecyclerView, HistoryTaskAdapter> {
        a.findViewById<View>(R.id.btnEnd).performClick(); idle(200)
        val rv = a.history().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return rv to rv.adapter as HistoryTaskAdapter
    }

    /**
     * Scrolls to the last item and forces a measure and layout pass so the load-more footer gets
     * bound, which is where the load-more module asks for the next page.
     */
    private fun RecyclerView.toEnd() { scrollToPosition(adapter!!.itemCount - 1); measure(0, 0); layout(left, top, right, bottom); idle(300) }

    @Test
    fun historyPagesToTheEndAndOpensDetail() {
        Stub.reset(); Stub.login()
        val a = open(TaskMainActivity::class.java)
        val (rv, adapter) = historyOf(a)
        assertTrue(a.history().isVisible && !a.detail().isVisible)
        // The first page holds ten tasks.
        assertTrue(idle { adapter.data.size == 10 })
        // page 2 fails without network; a tap on the failed footer asks for page 2 again
        val cm = a.getSystemService(ConnectivityManager::class.java)
        val connected = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        rv.toEnd()
        assertTrue(idle { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail })
        shadowOf(cm).setActiveNetworkInfo(connected)
        rv.toEnd()
        // The last holder is the footer. Clicking it in Fail state asks for page 2 again, which
        // adds two tasks (12 in all) and sets End, so no further page is requested.
        rv.findViewHolderForAdapterPosition(adapter.itemCount - 1)!!.itemView.performClick()
        assertTrue(idle { adapter.data.size == 12 })
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)

        // onRefresh is invoked through the private mListener field because setRefreshing(true)
        // does not call the listener. The refresh reloads page 1, so the data drops back to ten.
        val refresh = a.history().requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertTrue(idle { adapter.data.size == 10 && !refresh.isRefreshing })

        rv.scrollToPosition(0); idle(100)
        // Tapping row 0 starts TaskDetailActivity with the task as a serializable extra. Opening
        // that intent must show the same order number, hide the start button and mark every node
        // "已完成".
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = started(TaskDetailActivity::class.java)!!
        val task = intent.getSerializableExtra("task") as TruckTask
        assertEquals(adapter.data[0].orderNum, rv.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.orderIdView))
        val d = open(TaskDetailActivity::class.java, intent).supportFragmentManager.findFragmentByTag("detail") as TaskDetailFragment
        val v = d.viewBinding
        assertTrue(idle { v.transportProgressLayout.childCount > 0 })
        assertEquals(task.orderNum, v.orderIdView.text.toString())
        assertTrue(v.cardView1.isVisible && v.llFlow.isVisible && !v.btnStart.isVisible)
        assertTrue(rowStates(v.transportProgressLayout).all { it == "已完成" })
    }

    @Test
    fun emptyCurrentTaskAndHistory() {
        // With this number the assertions expect no current task and an empty history.
        Stub.reset(); Stub.login("13900139000")
        val a = open(TaskMainActivity::class.java)
        val v = a.detail().viewBinding
        assertTrue(idle { v.emptyTextView.text == "暂无新任务" })
        assertTrue(v.emptyView.isVisible && !v.progressView.isVisible)
        val (rv, _) = historyOf(a)
        assertTrue(idle { rv.findViewById<TextView>(R.id.emptyTextView)?.text == "暂无数据" })
        // recreated on the history tab: the task tab is shown alone
        val b = opened.last().recreate().get() as TaskMainActivity
        idle(300)
        assertTrue(b.detail().isVisible && !b.history().isVisible)
    }
}
