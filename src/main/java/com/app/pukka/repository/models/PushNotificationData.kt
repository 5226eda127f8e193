package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The "user" payload of event, block, moment, verification and chat-privacy pushes.
 */
@Parcelize
data class PushNotificationData(
    val _id: String = "",
    val eventId: String = "",
    val storyId: String = "",
    val verifiedUser: Int = 0
) : Parcelable
