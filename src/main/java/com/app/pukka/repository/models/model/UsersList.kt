package com.app.pukka.repository.models.model

import com.app.pukka.repository.models.NsfwImages

/**
 * A user in a search, share, group or favourites list. isChecked is the row's selection, kept on
 * the item.
 */
data class UsersList(
    val _id: String? = null,
    val displayName: String = "",
    val images: List<String>? = arrayListOf(),
    val nsfwImages: List<NsfwImages>? = arrayListOf(),
    val online: Boolean = false,
    val isFavourite: Boolean = false,
    var isChecked: Boolean = false
)
