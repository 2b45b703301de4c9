/*
 * Runs coroutines in viewModelScope and passes loading and toast requests to the screen as
 * one-shot events on read-only LiveData, whose mutable halves stay private. Every show or hide
 * goes through send, so it can be called from a background coroutine as well as from the main
 * thread.
 */
package com.brarimex.cargo.core

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarimex.cargo.core.ktx.ConsumedEvent
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel基类：协程启动，以及通过 loadingSender / toastSender 通知界面显示加载框和提示
 */
abstract class CargoViewModel : ViewModel() {

    /**
     * Each LoadingSender is wrapped in a ConsumedEvent, so an observer that reattaches and
     * receives the last value again can skip a request it has already handled.
     */
    private val _loadingSender = MutableLiveData<ConsumedEvent<LoadingSender>>()
    val loadingSender: LiveData<ConsumedEvent<LoadingSender>> get() = _loadingSender

    private val _toastSender = MutableLiveData<ConsumedEvent<String>>()
    val toastSender: LiveData<ConsumedEvent<String>> get() = _toastSender

    /**
     * Jobs belong to viewModelScope, so they are cancelled when the ViewModel is cleared.
     */
    fun launch(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(context, block = block)

    /** Runs [block] off the main thread (IO by default). */
    suspend fun <T> withContext(dispatcher: CoroutineDispatcher = Dispatchers.IO, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(dispatcher, block)

    fun showLoading(msg: String?, cancel: Boolean = true) {
        _loadingSender.send(ConsumedEvent(LoadingSender(true, msg, cancel)))
    }

    fun hideLoading() {
        _loadingSender.send(ConsumedEvent(LoadingSender.hide()))
    }

    /** A null message shows nothing. */
    fun showToast(msg: String?) {
        msg?.let { _toastSender.send(ConsumedEvent(it)) }
    }

    /** Set at once on the main thread (so no event is coalesced away), posted from others. */
    private fun <T> MutableLiveData<T>.send(event: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) value = event else postValue(event)
    }
}
