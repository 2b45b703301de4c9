/*
 * Pairs a success flag with a result string that may be null.
 */
package com.brarimex.cargo.truck.ui.check.data

data class DiscernSubmitUiModel(
    val success: Boolean,
    val result: String?
)
