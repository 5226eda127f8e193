package com.app.pukka.repository.models

/**
 * A page of the user's one-to-one conversations, newest first.
 */
data class ChatsData(
    val chats: List<Chat>? = arrayListOf()
)
