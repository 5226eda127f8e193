package com.app.pukka.repository.models

/**
 * How a response's HTTP status was classed: success (200) or an expired session (401).
 */
data class PojoNetworkResponse(
    @JvmField val isSuccess: Boolean = false,
    val isSessionExpired: Boolean = false
) {
    fun isSuccess(): Boolean = isSuccess
}
