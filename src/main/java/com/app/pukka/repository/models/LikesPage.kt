package com.app.pukka.repository.models

/**
 * One page of likes; isPremium is the user's current premium state.
 */
data class LikesPage(
    val data: List<Like> = arrayListOf(),
    val isPremium: Boolean = false
)
