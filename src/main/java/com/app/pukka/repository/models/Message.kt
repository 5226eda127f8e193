package com.app.pukka.repository.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A chat message. messageType is one of TEXT, IMAGE, VIDEO, LOCATION, IMAGE_EXPIRY, VIDEO_EXPIRY,
 * CALL, GIFT, GIPHY, STORY_TEXT, STORY_GIF; _id is empty while the message is being sent.
 */
@Parcelize
data class Message(
    var _id: String = "",
    var uuid: String = "",
    var messageType: String = "TEXT",
    var sentByMe: Boolean = false,
    var isSending: Boolean = false,
    @JvmField var isSelected: Boolean = false,
    var isLiked: Boolean = false,
    var isMediaDeleted: Boolean = false,
    var message: String? = null,
    var createdAt: String = "",
    var imageUrl: String? = null,
    var videoUrl: String? = null,
    var coordinates: List<Double>? = null,
    var callType: Int = 0,
    var callStatus: String = "",
    var customCoins: Int = 0,
    var giftId: Gift = Gift(),
    var giphyId: String = "",
    var story: Story = Story(),
    var likedBy: List<SenderId>? = arrayListOf(),
    var senderId: SenderId = SenderId()
) : Parcelable
