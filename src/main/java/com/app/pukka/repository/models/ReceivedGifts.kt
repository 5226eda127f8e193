package com.app.pukka.repository.models

/**
 * A page of received gifts with the running totals: totalGems and its value in dollars
 * (coinsAmount).
 */
data class ReceivedGifts(
    val recievedGifts: List<RecievedGift>? = arrayListOf(),
    val totalGems: Double = 0.0,
    val coinsAmount: Double = 0.0
)
