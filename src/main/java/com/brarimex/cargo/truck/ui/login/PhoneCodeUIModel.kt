package com.brarimex.cargo.truck.ui.login

/**
 * Result of requesting a phone verification code.
 */
data class PhoneCodeUIModel(
    val errCode: Int
)
