package com.app.pukka.repository.models

/**
 * Sends giftId to receiverId, or customCoins as a custom tip when giftId is empty; streamId names
 * the live stream it is sent in, if any.
 */
data class SendGiftRequestModel(
    val receiverId: String = "",
    val giftId: String = "",
    val customCoins: Int = 0,
    val streamId: String? = null
)
