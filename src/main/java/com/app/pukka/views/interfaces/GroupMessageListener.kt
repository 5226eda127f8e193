package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SenderId

/**
 * The group chat screen, as its message list reports to it. position is an index into the
 * adapter's messages (the adapter position minus one).
 *
 * The list calls each event under several names; the extra names hand on to the main ones:
 * a message's selection changed (also on a long press, after the message is marked selected), a
 * message was opened, a sender's avatar was tapped (by user id), the users who liked a message
 * should be shown.
 */
interface GroupMessageListener {
    fun onMessageSelectionChanged(position: Int)

    fun onMessageClicked(data: Message, position: Int)

    fun onMessageLiked(message: Message)

    fun onSenderClicked(senderId: String)

    /** likedBy is a message's likedBy list; callers check it is not null first. */
    fun showLikedBy(likedBy: List<SenderId>?)

    /** The load-more row at the top of the list came into view; the next older page is wanted. */
    fun onLoadMore()

    fun onGroupMessageSelectionChanged(position: Int) = onMessageSelectionChanged(position)

    fun onSelectionChanged(position: Int) = onMessageSelectionChanged(position)

    fun onMessageSelected(position: Int) = onMessageSelectionChanged(position)

    fun onMessageLongClick(position: Int) = onMessageSelectionChanged(position)

    fun onLongClicked(position: Int) = onMessageSelectionChanged(position)

    fun onMessageClick(data: Message, position: Int) = onMessageClicked(data, position)

    fun onSenderClick(senderId: String) = onSenderClicked(senderId)

    fun onSenderSelected(senderId: String) = onSenderClicked(senderId)

    fun notifyLikedBy(likedBy: ArrayList<SenderId>) = showLikedBy(likedBy)
}
