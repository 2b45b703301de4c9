/*
 * Fills each history row from one TruckTask: the finish time from updateTime, the order number, a
 * Chinese import or export label, the booking number and the container model. LoadMoreModule lets
 * the list take later pages.
 */
package com.brarimex.cargo.truck.ui.task

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.core.data.TruckTask
import com.brarimex.cargo.truck.R

class HistoryTaskAdapter : BaseQuickAdapter<TruckTask, BaseViewHolder>(R.layout.item_task_history), LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: TruckTask) {
        helper.setText(R.id.finishTimeView, TaskUtil.fmtTaskTimestamp(item.updateTime))
        helper.setText(R.id.orderIdView, item.orderNum)
        // Any direction other than exactly "IMPORT", null included, gets the export label.
        helper.setText(R.id.orderPropView, if (item.direction == "IMPORT") "进口订单" else "出口订单")
        helper.setText(R.id.orderStoreView, item.brarimexBookingNumber ?: "未知")
        helper.setText(R.id.orderContainerView, item.containerModelName)
    }
}
