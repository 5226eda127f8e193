package com.app.pukka.repository.models

/**
 * A user interested in an event.
 */
data class InterestedUser(
    val _id: String = "",
    val images: List<String>? = arrayListOf(),
    val nsfwImages: List<NsfwImages>? = arrayListOf()
)
