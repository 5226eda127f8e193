package com.app.pukka.repository.models

/**
 * One page of profile views; isPremium is the user's current premium state.
 */
data class ViewsPage(
    val data: List<Viewed> = arrayListOf(),
    val isPremium: Boolean = false
)
