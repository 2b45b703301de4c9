/*
 * Wraps a single company id as an immutable value.
 */
package com.brarimex.cargo.truck.ui.check.data

data class DiscernDataSubmit(
    val companyId: String
)
