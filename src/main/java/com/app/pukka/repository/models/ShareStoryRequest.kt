package com.app.pukka.repository.models

/**
 * A story sent to the chosen users.
 */
data class ShareStoryRequest(
    val storyId: String = "",
    val userIds: List<String> = arrayListOf()
)
