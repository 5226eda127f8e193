package com.app.pukka.repository.models

/**
 * A page of chat messages. isLiked is the flag the chat screens use to keep pagination on.
 */
data class GroupChatData(
    @JvmField val messages: List<Message>? = arrayListOf(),
    @JvmField val isLiked: Boolean = false
) {
    fun getMessages(): List<Message>? = messages
    fun isLiked(): Boolean = isLiked
}
