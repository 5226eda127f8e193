package com.app.pukka.repository.models

/**
 * An OpenTok session and the token that lets this user into it.
 */
data class SessionData(
    val sessionId: String = "",
    val token: String = ""
)
