/*
 * A photo name with its NSFW flag, made Parcelable by @Parcelize.
 */
package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NsfwImages(
    var name: String = "",
    var isNsfw: Boolean = false
) : Parcelable
