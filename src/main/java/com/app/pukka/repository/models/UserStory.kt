package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The owner of a set of stories.
 */
@Parcelize
data class UserStory(
    val _id: String = "",
    val displayName: String = "",
    val images: List<String>? = arrayListOf(),
    val nsfwImages: List<NsfwImages>? = arrayListOf(),
    var isFavourite: Boolean = false,
    val online: Boolean = false,
    val isStreaming: Boolean = false
) : Parcelable
