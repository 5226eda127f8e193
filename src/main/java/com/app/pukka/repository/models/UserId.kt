package com.app.pukka.repository.models

/**
 * The other user of a sent or received gift.
 */
data class UserId(
    val _id: String = "",
    val name: String = "",
    val images: List<String>? = arrayListOf(),
    val nsfwImages: List<NsfwImages>? = arrayListOf()
)
