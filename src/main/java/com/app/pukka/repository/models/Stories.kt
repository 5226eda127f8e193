package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One user's stories.
 */
@Parcelize
data class Stories(
    var user: UserStory = UserStory(),
    var stories: ArrayList<Story>? = arrayListOf()
) : Parcelable
