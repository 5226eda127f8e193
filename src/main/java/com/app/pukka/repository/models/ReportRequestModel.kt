package com.app.pukka.repository.models

/**
 * A report of a user or an event: what is reported (userId or eventId) and the chosen reason.
 */
data class ReportRequestModel(
    val userId: String? = null,
    val eventId: String? = null,
    val reason: String = ""
)
