package com.app.pukka.repository.models

/**
 * The answer to a like: the likes left today (unlimited for premium users).
 */
data class LikeSentData(
    val remainingLikes: Int = 0,
    val isPremium: Boolean = false
)
