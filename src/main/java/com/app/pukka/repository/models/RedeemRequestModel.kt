package com.app.pukka.repository.models

/**
 * Asks to pay the user's gems out to a PayPal account.
 */
data class RedeemRequestModel(
    val payPalId: String = "",
    val gems: Double = 0.0,
    val amount: Double = 0.0
)
