package com.app.pukka.repository.models

/**
 * Asks for a payment intent to buy the coin pack coinId.
 */
data class CoinPurchaseRequestModel(
    val coinId: String = ""
)
