package com.app.pukka.repository.models

/**
 * A view of the user's profile; createdAt is "yyyy-MM-dd'T'HH:mm:ss".
 */
data class Viewed(
    val _id: String = "",
    val viewBy: ViewBy = ViewBy(),
    val isViewed: Boolean = false,
    val isFavourite: Boolean = false,
    val createdAt: String = ""
)
