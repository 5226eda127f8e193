package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A story: an image, a video (with an optional thumbnail) or a text in textColour. _id is a plain
 * JVM field because some callers read it through get_id().
 */
@Parcelize
data class Story(
    @JvmField var _id: String = "",
    var image: String = "",
    var videoUrl: String = "",
    var thumbnail: String? = null,
    var text: String? = null,
    var textColour: String? = null,
    var isNsfw: Boolean = false,
    var createdAt: String = ""
) : Parcelable {
    fun get_id(): String = _id
}
