package com.app.pukka.repository.models

/**
 * A user's profile, as the profile requests return it: who they are, their pictures (those that
 * nsfwImages flags isNsfw are sensitive), and the filter values they gave about themselves, by
 * subcategory, and their profile video's path.
 */
data class Data(
    val _id: String = "",
    val displayName: String = "",
    val age: Int = 0,
    val about: String = "",
    val images: ArrayList<String>? = arrayListOf(),
    val nsfwImages: ArrayList<NsfwImages>? = arrayListOf(),
    val online: Boolean = false,
    var isFavourite: Boolean = false,
    val filters: ArrayList<Filters>? = arrayListOf(),
    val profileVideo: String? = null
)
