package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Story(
    var _id: String = "",
    var image: String = "",
    var videoUrl: String = "",
    var createdAt: String = ""
) : Parcelable
