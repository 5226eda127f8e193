package com.app.pukka.repository.models

/**
 * A gift sent. customCoins is 0 for a catalogue gift (giftId) and the tip's amount for a custom
 * tip.
 */
data class SendedGift(
    val customCoins: Int = 0,
    val giftId: Gift = Gift(),
    val userId: UserId = UserId(),
    val createdAt: String = ""
)
