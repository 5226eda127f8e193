package com.app.pukka.repository.models

/**
 * A gift received. gemsAmount is 0 for a catalogue gift (giftId) and the tip's amount for a
 * custom tip.
 */
data class RecievedGift(
    val gemsAmount: Double = 0.0,
    val giftId: Gift = Gift(),
    val userId: UserId = UserId(),
    val createdAt: String = ""
)
