package com.app.pukka.repository.models

/**
 * A reply to a story: a GIF (giphyId) or a gift, of type "STORY_GIF" or "STORY_GIFT".
 */
data class StoryReplyRequest(
    val storyId: String = "",
    val userId: String = "",
    val message: String? = null,
    val giphyId: String = "",
    val type: String = ""
)
