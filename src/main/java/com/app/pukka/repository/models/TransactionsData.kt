package com.app.pukka.repository.models

/**
 * A page of the user's wallet transactions.
 */
data class TransactionsData(
    val transactions: List<TransactionData>? = arrayListOf()
)
