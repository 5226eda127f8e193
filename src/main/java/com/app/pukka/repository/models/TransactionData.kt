package com.app.pukka.repository.models

/**
 * A wallet transaction. paymentType "CREDIT" is a purchase; value is in coins and amount in
 * dollars.
 */
data class TransactionData(
    val paymentType: String? = null,
    val value: Int? = null,
    val amount: Double? = null,
    val createdAt: String? = null
)
