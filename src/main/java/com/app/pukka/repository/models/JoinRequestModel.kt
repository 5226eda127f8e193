package com.app.pukka.repository.models

/**
 * A request to join a live stream as a guest (the viewer's OpenTok connection), or its
 * acceptance (with the viewer's userId).
 */
data class JoinRequestModel(
    val connectionId: String = "",
    val userId: String = ""
)
