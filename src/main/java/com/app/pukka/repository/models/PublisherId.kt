package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The user who publishes a live stream.
 */
@Parcelize
data class PublisherId(
    var _id: String = "",
    var displayName: String = "",
    var images: List<String>? = arrayListOf(),
    var nsfwImages: List<NsfwImages>? = arrayListOf(),
    var travelStatus: Boolean = false,
    var isFavourite: Boolean = false,
    var online: Boolean = false
) : Parcelable
