/*
 * Holds one process-wide Context, which stays null until something assigns it.
 */
package com.brarimex.cargo.core

import android.content.Context

object ContextHolder {
    var context: Context? = null
}
