package com.app.pukka.repository.models

/**
 * A viewer of a live stream, or a request to join it: _id is the user, connectionId the viewer's
 * stream connection. Callers also read the user through get_id().
 */
data class Joinrs(
    @JvmField val _id: JoinrsUser? = null,
    val isFavourite: Boolean? = false,
    val connectionId: String? = null
) {
    fun get_id(): JoinrsUser? = _id
}
