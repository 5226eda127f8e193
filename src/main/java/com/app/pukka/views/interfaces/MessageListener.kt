package com.app.pukka.views.interfaces

import com.app.pukka.repository.models.Message

/**
 * The one-to-one chat screen, as its message list reports to it. position is an index into the
 * adapter's messages (the adapter position minus one).
 *
 * The list calls each event under several names; the extra names hand on to the main ones:
 * a message's selection changed (also on a long press, after the message is marked selected), a
 * message was opened (a media message through onMediaAction), a message was liked.
 */
interface MessageListener {
    fun onMessageSelectionChanged(position: Int)

    fun onMessageClicked(data: Message, position: Int)

    fun onMessageLiked(message: Message)

    /** The load-more row at the top of the list came into view; the next older page is wanted. */
    fun onLoadMore()

    fun onSelectionChanged(position: Int) = onMessageSelectionChanged(position)

    fun onMessageSelected(position: Int) = onMessageSelectionChanged(position)

    fun onMessageLongClick(position: Int) = onMessageSelectionChanged(position)

    fun onLongClicked(position: Int) = onMessageSelectionChanged(position)

    fun onMessageClick(data: Message, position: Int) = onMessageClicked(data, position)

    fun onMediaAction(data: Message, position: Int) = onMessageClicked(data, position)

    fun onLikeMessage(message: Message) = onMessageLiked(message)
}
