/*
 * Describes a loading indicator: show it with a message, optionally not cancellable, or hide it
 * with no message.
 */
package com.brarimex.cargo.core

data class LoadingSender(val show: Boolean, val message: String?, val cancel: Boolean = true) {
    companion object {
        fun show(msg: String): LoadingSender {
            return LoadingSender(true, msg)
        }

        fun resident(msg: String, cancel: Boolean): LoadingSender {
            return LoadingSender(true, msg, cancel)
        }

        fun hide(): LoadingSender {
            return LoadingSender(false, null)
        }
    }
}
