package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A conversation in the chat list, with its last message.
 */
@Parcelize
data class Chat(
    var conversationId: String = "",
    var image: String = "",
    var receiverName: String = "",
    var nsfwImages: List<NsfwImages>? = arrayListOf(),
    var createdAt: String = "",
    var messageType: String = "",
    var message: String = "",
    var giftId: Gift = Gift(),
    var callType: Int = 0,
    var distance: Double = 0.0,
    var unreadMsgsCount: Int = 0,
    var online: Boolean = false,
    var isFavourite: Boolean = false
) : Parcelable
