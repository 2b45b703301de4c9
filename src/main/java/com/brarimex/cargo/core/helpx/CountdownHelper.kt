package com.brarimex.cargo.core.helpx

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on [textView] ([format] takes the seconds left) for [total] seconds in [step]
 * second steps; the view is disabled while counting and shows [retryText] when done.
 */
class CountdownHelper(
    private val textView: TextView,
    private val format: String,
    private val retryText: String,
    private val total: Int,
    private val step: Int
) {
    private var timer: CountDownTimer? = null
    private var startTimes = 0

    /** The ordinal of the next code request: countdowns started so far plus one. */
    val getCodeTimes: Int
        get() = startTimes + 1

    fun start() {
        timer?.cancel()
        startTimes++
        textView.isEnabled = false
        textView.text = String.format(format, total)
        timer = object : CountDownTimer(total * 1000L, step * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                textView.text = String.format(format, ((millisUntilFinished + 999) / 1000).toInt())
            }

            override fun onFinish() = reset()
        }.start()
    }

    /** After a failed request: lets the user ask again at once. */
    fun retry() = cancel()

    fun cancel() {
        timer?.cancel()
        timer = null
        reset()
    }

    private fun reset() {
        textView.isEnabled = true
        textView.text = retryText
    }
}
