package com.app.pukka.repository.models

/**
 * One page of nearby users, with the likes a non-premium user has left today.
 */
data class NearByData(
    val users: List<NearByUser> = arrayListOf(),
    val remainingLikes: Int = 0,
    val isPremium: Boolean = false
)
