package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A conversation in the chat list, with its last message. For a group, groupName, groupImage and
 * admin describe the group, and senderId and displayName name the last message's sender.
 * conversationId and groupName are plain JVM fields because some callers read them through
 * getters.
 */
@Parcelize
data class Chat(
    @JvmField var conversationId: String = "",
    var image: String = "",
    var receiverName: String = "",
    var displayName: String = "",
    @JvmField var groupName: String = "",
    var groupImage: String = "",
    var admin: SenderId = SenderId(),
    var senderId: String = "",
    var isConversationStarted: Boolean = false,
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
) : Parcelable {
    fun getConversationId(): String = conversationId
    fun getGroupName(): String = groupName
}
