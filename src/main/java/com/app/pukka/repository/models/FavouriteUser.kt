package com.app.pukka.repository.models

/**
 * A favourite user who may be invited to a live stream. isInvited is set once the invite is sent.
 */
data class FavouriteUser(
    val _id: String = "",
    val displayName: String = "",
    val images: List<String>? = arrayListOf(),
    val nsfwImages: List<NsfwImages>? = arrayListOf(),
    var isInvited: Boolean = false
)
