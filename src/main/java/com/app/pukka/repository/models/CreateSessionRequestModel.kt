/*
 * Carries a room string and call type, defaulting to empty and zero.
 */
package com.app.pukka.repository.models

data class CreateSessionRequestModel (
    val room: String="",
    val callType: Int=0,
)
