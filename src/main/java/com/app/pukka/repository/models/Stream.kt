package com.app.pukka.repository.models

/**
 * A live stream: sessionId is its OpenTok session, which the viewers join.
 */
data class Stream(
    val sessionId: String = "",
    val description: String = "",
    val publisherId: PublisherId = PublisherId(),
    val subscriberIds: List<String>? = arrayListOf()
)
