package com.app.pukka.repository.models

/**
 * What a stream signal carries: the gift count so far and the gift sent (customCoins is 0 for a
 * catalogue gift), and the user who sent it.
 */
data class StreamCommentData(
    val giftCounts: Int = 0,
    val customCoins: Int = 0,
    val giftDetail: Gift = Gift(),
    val userDetail: SenderId = SenderId()
)
