package com.app.pukka.repository.models

/**
 * A user in the nearby grid. isLiked is set once the user has been liked from the grid.
 */
data class NearByUser(
    val _id: String = "",
    val displayName: String = "",
    val images: List<String>? = arrayListOf(),
    val nsfwImages: List<NsfwImages>? = arrayListOf(),
    val online: Boolean = false,
    var isLiked: Boolean = false
)
