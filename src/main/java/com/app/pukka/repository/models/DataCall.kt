package com.app.pukka.repository.models

/**
 * The call session to join again from the call-end screen. Callers read it through getters.
 */
data class DataCall(
    @JvmField val sessionId: String = "",
    @JvmField val token: String = "",
    @JvmField val callType: Int = 0
) {
    fun getSessionId(): String = sessionId
    fun getToken(): String = token
    fun getCallType(): Int = callType
}
