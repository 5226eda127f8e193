/*
 * The user who made a like, with their photos, NSFW flags and online state.
 */
package com.app.pukka.repository.models

data class LikedBy(
    val _id: String = "",
    val displayName: String = "",
    val images: List<String> = arrayListOf(),
    val nsfwImages: List<NsfwImages>? = arrayListOf(),
    val online: Boolean = false
)
