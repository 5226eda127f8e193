package com.app.pukka.repository.models

/**
 * A live stream.
 */
data class Stream(
    val description: String = "",
    val publisherId: PublisherId = PublisherId(),
    val subscriberIds: List<String>? = arrayListOf()
)
