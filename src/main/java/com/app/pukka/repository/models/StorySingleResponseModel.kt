package com.app.pukka.repository.models

/**
 * The answer to a single story's request: the story, with its creator.
 */
data class StorySingleResponseModel(
    val data: StorySingleData? = null
)
