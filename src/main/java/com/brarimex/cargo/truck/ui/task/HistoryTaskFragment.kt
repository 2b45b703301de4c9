/*
 * Shows a paged list of truck task history. setupData asks for page one and watches the view
 * model's results. A refresh result replaces the adapter's rows and a load-more result appends to
 * them. current holds the page the server last returned, and loadMoreCompleted says whether that
 * page was the last one, which decides whether the footer ends or waits for more. Pull-to-refresh
 * and the load-more footer both call the same query, and tapping a row opens that task's detail
 * screen.
 */
package com.brarimex.cargo.truck.ui.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.brarimex.cargo.core.CargoViewBindingFragment
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.core.ktx.itemClick
import com.brarimex.cargo.core.ktx.setOnLoadMoreCallback
import com.brarimex.cargo.truck.databinding.FragmentHistoryTaskBinding
import com.brarimex.cargo.truck.databinding.LayoutListEmtpyBinding

class HistoryTaskFragment : CargoViewBindingFragment<TaskMainViewModel, FragmentHistoryTaskBinding>() {
    override val viewModel: TaskMainViewModel by viewModels { TaskMainViewModelFactory() }
    private var current = 1
    private var pageSize = 10
    private lateinit var adapter: HistoryTaskAdapter
    private lateinit var emptyViewBinding: LayoutListEmtpyBinding

    private var loadMoreCompleted: Boolean = false

    override fun setupViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHistoryTaskBinding {
        return FragmentHistoryTaskBinding.inflate(layoutInflater, container, false)
    }

    override fun setupUI() {
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = HistoryTaskAdapter()
        emptyViewBinding = LayoutListEmtpyBinding.inflate(layoutInflater, null, false)
        adapter.setEmptyView(emptyViewBinding.root)
        // With this off, the footer does not start a load-more while the rows do not yet fill the
        // screen.
        adapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = false
        // The empty view shows a spinner and a fetching message until a response arrives with no
        // rows.
        emptyViewBinding.progressView.visibility = View.VISIBLE
        emptyViewBinding.emptyTextView.text = "正在获取..."
        viewBinding.recyclerView.adapter = adapter
    }

    private fun refresh(showUI: Boolean) {
        // Both callers here pass false, so pull-to-refresh relies on the layout's own indicator.
        if (showUI) viewBinding.refreshLayout.post { viewBinding.refreshLayout.isRefreshing = true }
        // current goes back to 1 before the query, and the response sets it again from currPage.
        current = 1
        viewModel.queryBookingOrderTruck(current, pageSize)
    }

    /**
     * Asks for the page after [current]; only a successful response moves [current] on, so a failed
     * page is asked for again on retry.
     */
    private fun loadmore() {
        viewModel.queryBookingOrderTruck(current + 1, pageSize)
    }

    private fun refreshCompleted() {
        viewBinding.refreshLayout.isRefreshing = false
        if (adapter.data.isEmpty()) {
            emptyViewBinding.emptyTextView.text = "暂无数据"
            emptyViewBinding.progressView.visibility = View.GONE
        }
    }

    private fun loadCompleted(success: Boolean) {
        if (success) {
            if (loadMoreCompleted) adapter.loadMoreModule?.loadMoreEnd()
            else adapter.loadMoreModule?.loadMoreComplete()
        } else adapter.loadMoreModule?.loadMoreFail()
        if (adapter.data.isEmpty()) {
            emptyViewBinding.emptyTextView.text = "暂无数据"
            emptyViewBinding.progressView.visibility = View.GONE
        }
    }

    override fun setupData() {
        refresh(false)

        viewModel.truckHistoryUiModel.observe(this) {
            // A null from consume() skips the update completely.
            it.consume()?.let {
                refreshCompleted()
                if (it.success) {
                    loadCompleted(true)
                    it.data?.run {
                        // current takes the page number from the response. For example, a
                        // load-more from page 2 asks for page 3, and current becomes 3 only when
                        // page 3 arrives.
                        current = currPage
                        // If this was the last page, loadCompleted calls loadMoreEnd and the
                        // footer stops asking for more.
                        loadMoreCompleted = isLoadCompleted()

                        if (it.refresh) {
                            // A refresh replaces every row instead of adding to them.
                            adapter.setNewData(list?.toMutableList())
                            refreshCompleted()
                            loadCompleted(true)
                        } else {
                            list?.let { newItems -> adapter.addData(newItems) }
                            loadCompleted(true)
                        }
                    }
                } else {
                    // A failed refresh only stops the spinner and keeps the old rows. A failed
                    // page marks the footer as failed and leaves current as it was, so a retry
                    // asks for the same page.
                    if (it.refresh) refreshCompleted() else loadCompleted(false)
                }
            }
        }
    }

    override fun setupEvent() {
        viewBinding.refreshLayout.setOnRefreshListener { refresh(false) }
        adapter.setOnLoadMoreCallback { loadmore() }
        adapter.itemClick { rv, _, position ->
            val task = rv.getItem(position) as TruckTask
            TaskDetailActivity.start(requireContext(), task)
        }
    }
}
