package com.app.pukka.repository.models

/**
 * A single story, as a deep link loads it, with its creator.
 */
data class StorySingleData(
    val _id: String? = null,
    val image: String? = null,
    val videoUrl: String? = null,
    val createdAt: String? = null,
    val _creator: UserStory? = null
)
