package com.app.pukka.repository.models

/**
 * A page of chat messages. isLiked is the flag the chat screens use to keep pagination on. A
 * one-to-one page also names its conversation (the one a chat opened by the other user's id
 * stands for) and whether the other user is typing.
 */
data class GroupChatData(
    @JvmField val messages: List<Message>? = arrayListOf(),
    @JvmField val isLiked: Boolean = false,
    val conversationId: String? = null,
    val isTyping: Boolean = false
) {
    fun getMessages(): List<Message>? = messages
    fun isLiked(): Boolean = isLiked
}
