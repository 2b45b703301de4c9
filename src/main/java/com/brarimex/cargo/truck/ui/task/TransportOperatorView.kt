/*
 * Displays one progress row with a step label, an operate button and a remark.
 * setTransportProgress stores the step and the next step, then sets text, height, enabled state
 * and visibility from the finished and showOperate flags. A click on the operate view passes the
 * stored pair to the callback.
 */
package com.brarimex.cargo.truck.ui.task

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import com.brarimex.cargo.core.data.TransportProgress
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.uix.UITextView
import com.brarimex.cargo.truck.R

class TransportOperatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.item_transport_operator, this)
        orientation = LinearLayoutCompat.VERTICAL
    }

    private var progress: TransportProgress? = null
    private var nextProgress: TransportProgress? = null
    /**
     * These lookups work only because Kotlin initializes in declaration order, so they run after
     * the first init has inflated the layout.
     */
    private val labelView: UITextView = findViewById(R.id.text1)
    private val operatorView: UITextView = findViewById(R.id.text2)
    private val remarkView: UITextView = findViewById(R.id.remarkView)

    fun setTransportProgress(
        now: TransportProgress, next: TransportProgress?, showOperate: Boolean, finished: Boolean
    ) {
        progress = now
        nextProgress = next
        labelView.text = now.nodeName
        if (finished) {
            // A finished row shows a fixed completion label and wraps its height, since -2 is
            // WRAP_CONTENT.
            operatorView.text = "已完成"
            operatorView.layoutParams = operatorView.layoutParams.apply { height = -2 }
        } else {
            // An unfinished row labels its button with the next step's name, not its own.
            operatorView.text = next?.nodeName
            operatorView.layoutParams = operatorView.layoutParams.apply { height = 60.getPx() }
        }
        remarkView.text = now.remark
        remarkView.visibility = if (finished) VISIBLE else GONE
        // A finished row stays disabled even when it is shown.
        operatorView.isEnabled = !finished && showOperate
        labelView.isEnabled = !finished
        operatorView.visibility = if (showOperate) VISIBLE else GONE
    }

    private var update: ((TransportProgress, TransportProgress?) -> Unit)? = null

    fun setOnTransportProgressUpdate(update: ((TransportProgress, TransportProgress?) -> Unit)?) {
        this.update = update
    }

    init {
        operatorView.click {
            // progress!! throws if the view is clicked before setTransportProgress has run.
            update?.invoke(progress!!, nextProgress)
        }
    }

}
