/*
 * Pairs a success flag with a result that may be null.
 */
package com.brarimex.cargo.truck.ui.check.data

data class DiscernNumUiModel(
    val success: Boolean,
    val result: DiscernNumResult?
)
