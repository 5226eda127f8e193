package com.app.pukka.views.interfaces

/**
 * The live-stream screen's actions from its comments list: a tap on the stream itself, or on a
 * commenter (by user id). onUserClick hands on to onUserClicked.
 */
interface LiveStreamListener {
    fun onLiveStreamClicked()

    fun onUserClicked(userId: String)

    fun onUserClick(userId: String) = onUserClicked(userId)
}
