/*
 * Rebuilds the rows of a LinearLayout as one TransportOperatorView per progress step. The current
 * and next steps are found by their first match on transportNodeType. Rows up to the current one
 * are marked finished, and rows up to the next one show their operate control. Each row gets the
 * update callback held when it is built, so setTransportUpdate must come before
 * listTransportProgress.
 */
package com.brarimex.cargo.truck.ui.task

import android.widget.LinearLayout
import com.brarimex.cargo.core.data.TransportProgress
import com.brarimex.cargo.core.ktx.getPx

class TransportOperateLayout(val parent: LinearLayout) {


    fun listTransportProgress(
        progressList: MutableList<TransportProgress>,
        now: TransportProgress?,
        next: TransportProgress?,
    ) {

        // With next null or unmatched this is the list size, so every row shows the control. For
        // example, next matching index 2 shows it on rows 0 to 2.
        val nextTransportProgressIndex = findNextTransportProgressIndex(progressList, next)
        // Returns -1 when now is null or unmatched, so no row is finished.
        val finishedTransportProgressIndex = findFinishedTransportProgressIndex(progressList, now)
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        parent.removeAllViews()
        progressList.forEachIndexed { index, progress ->
            TransportOperatorView(parent.context).apply {
                val showOperate = index <= nextTransportProgressIndex
                val finished = index <= finishedTransportProgressIndex
                setTransportProgress(progress, next, showOperate, finished)
                setOnTransportProgressUpdate(this@TransportOperateLayout.update)
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // Spaces every row except the last.
                lp.bottomMargin =
                    if (index <= progressList.size - 2)
                        20.getPx() else 0
                this@TransportOperateLayout.parent.addView(this, lp)
            }
        }
    }

    private fun findNextTransportProgressIndex(
        progressList: MutableList<TransportProgress>, next: TransportProgress?
    ): Int = next?.let { n ->
        progressList.indexOfFirst { it.transportNodeType == n.transportNodeType }
            .let { if (it == -1) progressList.size else it }
    } ?: progressList.size

    private fun findFinishedTransportProgressIndex(
        progressList: MutableList<TransportProgress>, now: TransportProgress?
    ): Int = now?.let { n ->
        progressList.forEachIndexed { index, transportProgress ->
            if (transportProgress.transportNodeType == n.transportNodeType) {
                // This return leaves the whole function from inside the inline forEachIndexed
                // lambda.
                return index
            }
        }
        -1
    } ?: -1

    private var update: ((TransportProgress, TransportProgress?) -> Unit)? = null

    fun setTransportUpdate(update: ((TransportProgress, TransportProgress?) -> Unit)?) {
        this.update = update
    }

    fun clear() {

    }

}
